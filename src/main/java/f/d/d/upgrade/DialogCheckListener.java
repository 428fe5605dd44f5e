/*
 * Marks the upgrade dialog as touched on any checkbox change, even one later undone, so the close
 * button knows whether to save the skip choice.
 */
package f.d.d.upgrade;

import android.widget.CompoundButton;

/**
 * 复选框状态变化监听器
 */
public class DialogCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final UpgradeDialog upgradeDialog;

    public DialogCheckListener(UpgradeDialog upgradeDialog) {
        this.upgradeDialog = upgradeDialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 点击是否取消升级按钮后，最后关闭对话框时才更新preference
        this.upgradeDialog.userChecked = true;
    }
}
