package com.lp.lpsdk.base;

import com.lp.lpsdk.view.ViewUtils;

class ShowProgressTask implements Runnable {
    final BaseController controller;

    ShowProgressTask(BaseController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        ViewUtils.showProgress(controller.context);
    }
}
