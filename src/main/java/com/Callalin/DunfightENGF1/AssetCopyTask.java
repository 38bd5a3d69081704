/*
 * Runnable that copies the assets under assetPath with AssetExtractor.copyAssets, passing the
 * activity's PercentBar. It then sends HANDLER_INSTALL_SUCCESS or HANDLER_INSTALL_FAILED to the
 * activity's handler, depending on the boolean result.
 */
package com.Callalin.DunfightENGF1;

final class AssetCopyTask implements Runnable {
    AssetCopyTask(ItarosActivity a, String p) {
        this.activity = a;
        assetPath = p;
    }

    final ItarosActivity activity;
    private final String assetPath;

    @Override
    public final void run() {
        if (AssetExtractor.copyAssets(this.activity.getAssets(), assetPath, this.activity.PercentBar)) {
            this.activity.handler.sendEmptyMessage(ItarosActivity.HANDLER_INSTALL_SUCCESS);
        } else {
            this.activity.handler.sendEmptyMessage(ItarosActivity.HANDLER_INSTALL_FAILED);
        }
    }
}
