/*
 * Drives PermissionManager's static request and result handling against a Robolectric activity,
 * recording each callback as "code:result:deniedList". Plain requestPermissions, when storage is
 * missing, shows an explanation dialog before the system prompt. requestPermissionsWithOptions
 * with true prompts at once, and plain requestPermissions also prompts at once for other
 * permissions. onRequestPermissionsResult is fed grant arrays directly and either calls back or
 * shows a follow-up dialog. Dialogs are found through ShadowAlertDialog and their buttons clicked,
 * and the main looper is idled so that the work queued by a click runs before the checks.
 */
package com.lp.lpsdk.permission;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    /**
     * Order matters: grant arrays are matched to these entries by position, so {DENIED, GRANTED}
     * denies the read permission.
     */
    private static final String[] STORAGE = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;
    private Activity game;
    private final List<String> results = new ArrayList<>();
    /**
     * Result 0 means all granted, with deniedList printed as null; result 1 comes with the list of
     * denied permissions.
     */
    private final PermissionManager.PermissionCallback callback =
            (requestCode, result, deniedList) -> results.add(requestCode + ":" + result + ":" + deniedList);

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume so it can show dialogs and
        // request permissions.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Reads the last permission request Robolectric recorded for the activity, checks its request
     * code and returns what was asked for.
     */
    private String[] lastAsked(int requestCode) {
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        return request.requestedPermissions;
    }

    /**
     * Takes the most recently shown dialog and asserts its message text.
     */
    private AlertDialog dialogShowing(String message) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void askingWhenAllGrantedAnswersAtOnce() {
        // Granting on the application's shadow makes the checks pass, so the callback fires
        // synchronously with 0 and no system prompt is made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        PermissionManager.requestPermissions(game, callback, 7, STORAGE);
        assertEquals(List.of("7:0:null"), results);
        assertNull(shadowOf(game).getLastRequestedPermission());
    }

    @Test
    public void askingForMissingStorageExplainsFirstThenAsksOnConfirm() {
        PermissionManager.requestPermissions(game, callback, 7, STORAGE);
        // No prompt yet: the explanation dialog comes first.
        assertNull(shadowOf(game).getLastRequestedPermission());
        AlertDialog dialog = dialogShowing("游戏需要存储权限来保存资源，请允许。");

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the click queued on the main looper before checking for the prompt.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(STORAGE, lastAsked(7));
        // Asking produces no callback; results only come through onRequestPermissionsResult.
        assertEquals(List.of(), results);
    }

    @Test
    public void askingWithShowDialogOrForOtherPermissionsPromptsAtOnce() {
        PermissionManager.requestPermissionsWithOptions(game, callback, 8, STORAGE, true);
        assertArrayEquals(STORAGE, lastAsked(8));

        PermissionManager.requestPermissions(game, callback, 9, new String[]{CAMERA});
        assertArrayEquals(new String[]{CAMERA}, lastAsked(9));
        // The camera request shows no dialog; only storage gets the explanation step.
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void answerAllGrantedGivesZero() {
        PermissionManager.requestPermissionsWithOptions(game, callback, 3, STORAGE, true);
        // The result is fed in directly: every entry GRANTED gives 0 and a null denied list.
        PermissionManager.onRequestPermissionsResult(game, 3, STORAGE, new int[]{GRANTED, GRANTED});
        assertEquals(List.of("3:0:null"), results);
    }

    @Test
    public void storageDeniedForGoodShowsSettingsTips() {
        PermissionManager.requestPermissionsWithOptions(game, callback, 3, STORAGE, true);
        // Robolectric reports no rationale by default, so the denied read permission gets the
        // dialog with negative and positive buttons instead of a callback.
        PermissionManager.onRequestPermissionsResult(game, 3, STORAGE, new int[]{DENIED, GRANTED});

        AlertDialog dialog = dialogShowing("游戏需要存储权限来保存资源，请允许。");
        assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("去设置", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(List.of(), results);
    }

    @Test
    public void storageDeniedOnceOffersRetryThatAsksAgain() {
        // A rationale for the read permission changes the denial handling: the retry dialog
        // appears, and its positive button asks again with the same code and permissions.
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        PermissionManager.onRequestPermissionsResult(game, 4, STORAGE, new int[]{DENIED, GRANTED});

        AlertDialog dialog = dialogShowing("没有存储权限，游戏无法运行，请再次允许。");
        assertNull(shadowOf(game).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(STORAGE, lastAsked(4));
    }

    @Test
    public void onlyOtherPermissionsDeniedGivesOneWithDeniedList() {
        String[] asked = {CAMERA, READ_EXTERNAL_STORAGE};
        PermissionManager.requestPermissionsWithOptions(game, callback, 5, asked, true);
        // CAMERA denied while storage is granted: no dialog, just result 1 listing only CAMERA.
        PermissionManager.onRequestPermissionsResult(game, 5, asked, new int[]{DENIED, GRANTED});
        assertEquals(List.of("5:1:[" + CAMERA + "]"), results);
    }
}
