// Stand-in for BasePopup 2.x (razerdp, not served by any registry).
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.ActivityUtils;

public abstract class BasePopupWindow {
    private final Context context;
    private final View contentView;
    private final PopupWindow popupWindow;

    public BasePopupWindow(Context context) {
        Context host = context instanceof Activity ? context : ActivityUtils.getTopActivity();
        this.context = host != null ? host : context;
        contentView = onCreateContentView();
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        popupWindow = new PopupWindow(contentView, lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The window background is transparent, so there is no dimmed backdrop, whereas BasePopup
        // shades the screen behind the popup by default.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public abstract View onCreateContentView();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    public <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }

    public void showPopupWindow() {
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        playShowAnimation();
    }

    public void showPopupWindow(View anchorView) {
        popupWindow.showAsDropDown(anchorView);
        playShowAnimation();
    }

    private void playShowAnimation() {
        Animation animation = onCreateShowAnimation();
        if (animation != null) {
            contentView.startAnimation(animation);
        }
    }

    /**
     * The popup closes at once and onCreateDismissAnimation is never played, unlike BasePopup,
     * which runs that animation before closing.
     */
    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    public Animation getTranslateVerticalAnimation(int fromY, int toY, int durationMs) {
        Animation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(durationMs);
        return animation;
    }
}
