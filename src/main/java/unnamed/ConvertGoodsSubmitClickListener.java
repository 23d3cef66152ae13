/*
 * Submit handler for the goods conversion form. When the activity allows submitting, it validates
 * the fields into a list of messages. It then either shows the first message, or starts a
 * SubmitGoodsTask with the user id, the goods id and the text of the phone, QQ, name, address and
 * note inputs.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.activity.ConvertGoodsActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;

public class ConvertGoodsSubmitClickListener implements View.OnClickListener {
    final ConvertGoodsActivity activity;

    public ConvertGoodsSubmitClickListener(ConvertGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 当可提交的时候
        if (ConvertGoodsActivity.canSubmitNow(activity)) {
            // 检查字段是否合法
            ArrayList<String> errors = new ArrayList<>();
            if (!ConvertGoodsActivity.validateFields(activity, errors)) {
                // Only errors.get(0) is shown, so validateFields must add at least one message
                // whenever it returns false; an empty list would throw here.
                Toast.makeText(activity, errors.get(0), Toast.LENGTH_LONG).show();
            } else {
                // 执行提交
                int userId = UserInfo.getInstance().getUserId();
                int goodsId = ConvertGoodsActivity.getItem(activity).getGoodsId();
                // All input text is read at tap time and passed as immutable strings, so later
                // edits do not change a submission already started.
                String phone = ConvertGoodsActivity.getPhoneET(activity).getText().toString();
                String qq = ConvertGoodsActivity.getQQET(activity).getText().toString();
                String name = ConvertGoodsActivity.getNameET(activity).getText().toString();
                String address = ConvertGoodsActivity.getAdressET(activity).getText().toString();
                String note = ConvertGoodsActivity.getNoteET(activity).getText().toString();
                activity.new SubmitGoodsTask(userId, goodsId, phone, qq, name, address, note).execute();
            }
        }
    }
}
