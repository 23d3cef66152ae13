/*
 * UI-thread step scheduled by ConvertGoodsResetTimerTask. It closes the progress indicator and
 * re-enables the submit button, restoring its "申请兑换" label so the user can submit again.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.ConvertGoodsActivity;

 class ConvertGoodsResetRunnable implements Runnable {
    final ConvertGoodsResetTimerTask timerTask;

     ConvertGoodsResetRunnable(ConvertGoodsResetTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        timerTask.activity.dismissProgress();
        ConvertGoodsActivity.getSubmitButton(timerTask.activity).setEnabled(true);
        ConvertGoodsActivity.getSubmitButton(timerTask.activity).setText("申请兑换");
    }
}
