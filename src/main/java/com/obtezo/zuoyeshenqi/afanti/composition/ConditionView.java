/*
 * A compound view that inflates a layout holding a text label and an icon into itself, then lets
 * callers set or read the label and switch between two looks. setNormalState and setSelectedState
 * each change both the icon drawable and the text color, so calling either one fully replaces the
 * look the other one set.
 */
package com.obtezo.zuoyeshenqi.afanti.composition;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;

//求解模式下的各个提交条件
public class ConditionView extends LinearLayout{

    private TextView conditionText;
    private ImageView conditionIcon;

    public ConditionView(Context context) {
        super(context);
        initViews();
    }

    public ConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();

    }

    private void initViews(){
        // Both constructors run this before any setter can be called, and the two findViewById
        // lookups below only work because the inflated children are already attached to this view.
        LayoutInflater.from(getContext()).inflate(R.layout.solve_condition_layout, this);//attachToRoot传true相当于getLayoutInflater()对象，再调用addView()
        conditionText = (TextView)findViewById(R.id.text_view);
        conditionIcon = (ImageView)findViewById(R.id.image_view);
    }

    public void setConditionName(String conditionName){
        conditionText.setText(conditionName);
    }

    public String getConditionName(){
        return conditionText.getText().toString();
    }

    public void setNormalState(){
        conditionIcon.setImageResource(R.drawable.req_circle);
        conditionText.setTextColor(Color.parseColor("#2C3544"));
    }

    public void setSelectedState(){
        conditionIcon.setImageResource(R.drawable.req_circle_tick);
        conditionText.setTextColor(Color.parseColor("#4FBE00"));
    }
}
