/*
 * Full-screen popup that welcomes the stored account while a loading icon spins, with a button
 * whose clicks go to a listener the caller supplies. The constructor inflates the views and
 * configures the window straight away, so the account text is read from SPUtil when the popup is
 * built, not when it is shown. setChangeOnClick must be called before the button is tapped.
 */
package com.pelmevan.gamesdk.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelmevan.gamesdk.utils.HTUtils;
import com.pelmevan.gamesdk.utils.SPUtil;
import com.pelmevan.gamesdk.utils.StringUtil;

public class LoginPopup extends PopupWindow {

    private View mPopView;

    private ImageView mLoading;

    private TextView mAccount;

    private ImageView mChange;

    private View.OnClickListener changeOnClick;

    public LoginPopup(Context context) {
        super(context);
        init(context);
        setPopupWindow();
    }

    private void init(Context context){
        // Inflated with no parent because a PopupWindow supplies none; size comes from setWidth
        // and setHeight instead.
        mPopView = LayoutInflater.from(context).inflate(HTUtils.getIdByName(context, "layout", "ht_login_popup"), null);
        mLoading = mPopView.findViewById(HTUtils.getIdByName(context, "id", "ht_view_gif"));
        mAccount = mPopView.findViewById(HTUtils.getIdByName(context, "id", "ht_login_account"));
        mChange = mPopView.findViewById(HTUtils.getIdByName(context, "id", "ht_change_button"));
    }

    private void setPopupWindow(){
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        //设置账号
        String account = SPUtil.get("HT_ACCOUNT");
        // Highlight range 3 to 3 plus the account length covers the account after the three
        // characters "欢迎 "; for the account "abc" it colours characters 3 to 6.
        String content = "欢迎 "+account+" 进入游戏";
        mAccount.setText(StringUtil.addColor(content, Color.parseColor("#7daeff"), 3, 3+account.length()));
        //设置旋转动画
        rotate();
        //点击切换
        mChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the click to the listener stored through setChangeOnClick.
                changeOnClick.onClick(v);
            }
        });
    }

    private void rotate(){
        // Turns 0 to 359 degrees around the view's own centre, 800 ms per turn, linear and
        // repeated forever, which gives a steady spin with no pause at the end.
        Animation rotateAnimation = new RotateAnimation(0,359, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setDuration(800);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        mLoading.setAnimation(rotateAnimation);
    }

    public void show(){
        showAsDropDown(mPopView,0,80);
    }

    public void setChangeOnClick(View.OnClickListener changeOnClick) {
        this.changeOnClick = changeOnClick;
    }
}
