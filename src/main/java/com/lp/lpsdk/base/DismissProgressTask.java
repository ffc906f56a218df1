package com.lp.lpsdk.base;

import com.lp.lpsdk.view.ViewUtils;

class DismissProgressTask implements Runnable {
    final BaseController controller;

    DismissProgressTask(BaseController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        ViewUtils.dismissProgress(controller.context);
    }
}
