package com.cyradex.smartapps;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Two-child layout: child 0 is the slide menu and child 1 is the content, which is shifted
 * horizontally to reveal the menu.
 */
public class MainLayout extends LinearLayout {

    /**
     * Static, so the menu state is shared by every instance and survives recreation of the layout.
     */
    public static MenuState currentMenuState = MenuState.HIDDEN; //start with hidden menu
    private Scroller menuScroller = new Scroller(this.getContext(), new EaseInInterpolator()); //menu scroller
    private Runnable menuRunnable = new MenuRunnable(); //menu runnable
    private Handler menuHandler = new Handler();//menu handler

    //show/hide menu duration
    private static final int SLIDING_DURATION = 500;

    //query interval of 16 ms, roughly 60 frames per second.
    private static final int QUERY_INTERVAL = 16;

    //This is important for the calculation of the menu location.
    private View menu;
    private View content;

    //menu margins, set to 25% of the layout width once measured
    private static int menuRightMargin = 15;
    private static int menuLeftMargin = 15;


    //variable to indicate x offset when the menu is SHOWN or HIDDEN and WHILE the menu is sliding.
    private int contentXOffset;


    public MainLayout(Context context) {
        super(context);
    }

    public MainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Margins are recomputed on every measure. Because they are static, the last measured
        // layout sets them for all instances, e.g. width 1080 gives 270 px.
        mainLayoutWidth = MeasureSpec.getSize(widthMeasureSpec); // screen width
        menuRightMargin = ((mainLayoutWidth * 25) / 100);   // 25 % right margin for main layout
        menuLeftMargin = ((mainLayoutWidth * 25) / 100);   // 25 % left margin for main layout
    }

    //on attached to window
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Assumes exactly these two children in this order; fewer children makes the calls below
        // fail.
        this.menu = this.getChildAt(0);
        this.content = this.getChildAt(1);
        this.content.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return onContentTouch(view, motionEvent);
            }
        });


        this.menu.setVisibility(View.GONE);
    }


    int prevX = 0;
    boolean isDragging = false;
    int lastDiffX = 0;
    int mainLayoutWidth;
    /**
     * Important!
     * Here we have to override #onLayout.
     * It all works with margins.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The two branches place the menu on opposite sides: the left edge with the right margin
        // cut off, or the right side starting after the margin.
        if(MainActivity.layot1){
            if (changed) {
                LinearLayout.LayoutParams menuParams = ((LinearLayout.LayoutParams)this.content.getLayoutParams());
                menuParams.height = this.getHeight();
                menuParams.width = this.getWidth(); // screen width to cover the screen


                LayoutParams menuParams1 = ((LinearLayout.LayoutParams)this.menu.getLayoutParams());
                menuParams1.height = this.getHeight();
                menuParams1.width = this.getWidth() - menuRightMargin; // screen width minus right margin for main leyout

            }

            this.menu.layout(left, top, right - menuRightMargin, bottom);
            // contentXOffset keeps the content shifted across relayouts while the menu is open or
            // sliding.
            this.content.layout(left + contentXOffset,top, right + contentXOffset, bottom);

        }else {
            LayoutParams menuParams = ((LinearLayout.LayoutParams)this.content.getLayoutParams());
            menuParams.height = this.getHeight(); // screen height
            menuParams.width = this.getWidth();   // screen width to cover the screen
            if (changed) {
                LayoutParams menuParams1 = ((LinearLayout.LayoutParams)this.content.getLayoutParams());
                menuParams1.height = this.getHeight(); // screen height
                menuParams1.width = this.getWidth();   // screen width to cover the screen

                LayoutParams menuParams2 = ((LinearLayout.LayoutParams)this.menu.getLayoutParams());

                if(AcctListActvity.inAccListActvty){
                    menuParams2.height = this.getHeight();                 // screen height
                    menuParams2.width = this.getWidth() - menuRightMargin; // screen width minus right margin for slide menu
                }
            }

            this.menu.layout(menuRightMargin + left, top, right, bottom);
            this.content.layout(left + contentXOffset,top, right + contentXOffset, bottom);
        }

    }


    /**
     * toggle menu if possible
     */
    public void toggleMenu() {
        switch(currentMenuState){
            case HIDDEN:
                MainActivity.isSlideMenuShowing = true;
                currentMenuState = MenuState.SHOWING;
                menu.setVisibility(View.VISIBLE);
                // Slides from 0 to the menu's layout width, a positive offset that pushes the
                // content right.
                menuScroller.startScroll(0, 0, menu.getLayoutParams().width, 0, SLIDING_DURATION);
                break;
            case SHOWN:
                MainActivity.isSlideMenuShowing = false;
                currentMenuState = MenuState.HIDING;
                // Slides back from the current offset to 0 regardless of direction, so it also
                // closes menus opened by toggleMenu1.
                menuScroller.startScroll(contentXOffset, 0, -contentXOffset, 0, SLIDING_DURATION);
                break;
            case HIDING:
            case SHOWING:
            // Toggling while an animation is running is ignored, so no second scroll is started.
            default:
                return;

        }


        // Starts the frame loop; MenuRunnable reposts itself until the scroller finishes.
        this.menuHandler.postDelayed(this.menuRunnable, QUERY_INTERVAL);
        this.invalidate();
    }


    /**
     * toggle menu if possible
     */
    public void toggleMenu1() {
        switch(currentMenuState){
            case HIDDEN:
                MainActivity.isSlideMenuShowing = true;
                currentMenuState = MenuState.SHOWING;
                menu.setVisibility(View.VISIBLE);
                int width = menu.getWidth();
                // Negative distance moves the content left, for the menu laid out on the right
                // side.
                menuScroller.startScroll(0, 0, -menu.getWidth(), 0, SLIDING_DURATION);
                break;
            case SHOWN:
                MainActivity.isSlideMenuShowing = false;
                currentMenuState = MenuState.HIDING;
                menuScroller.startScroll(contentXOffset, 0, -contentXOffset, 0, SLIDING_DURATION);
                break;
            case HIDING:
            case SHOWING:
            default:
                return;

        }


        this.menuHandler.postDelayed(this.menuRunnable, QUERY_INTERVAL);
        this.invalidate();
    }

    /**
     * when we're sliding - we're adjusting the content position
     * @param scrolling
     */
    private void adjustContentPosition(boolean scrolling){
        int scrollerXOffset = menuScroller.getCurrX();
        // offsetLeftAndRight takes a delta, so only the change since the last frame is applied,
        // e.g. moving from 120 to 150 shifts by 30.
        content.offsetLeftAndRight(scrollerXOffset - contentXOffset);
        contentXOffset = scrollerXOffset;
        invalidate();

        if (scrolling)
            menuHandler.postDelayed(menuRunnable, QUERY_INTERVAL);
        else
            onMenuSlidingComplete();
    }

    /**
     * when the menu sliding is complete
     */
    private void onMenuSlidingComplete() {
        // Only the transient states advance, so a stray completion callback cannot flip a settled
        // state.
        switch(currentMenuState){
            case SHOWING:
                currentMenuState = MenuState.SHOWN;
                break;
            case HIDING:
                currentMenuState = MenuState.HIDDEN;
                menu.setVisibility(View.GONE);
                break;
            case HIDDEN:
            case SHOWN:
            default:
                return;
        }

    }
    public boolean isMenuShown() {
        return currentMenuState == MenuState.SHOWN;
    }

    /**
     * Touches on the content are never consumed.
     */
    public boolean onContentTouch(View v, MotionEvent event) {
        if (currentMenuState == MenuState.HIDING || currentMenuState == MenuState.SHOWING)
            return false;

        if (Data.Account.fromLogin){
            return false;
        }else{

            event.getRawX();
            return false;
        }

    }

    protected class MenuRunnable implements Runnable {
        @Override
        public void run() {
            boolean scrolling = menuScroller.computeScrollOffset();
            adjustContentPosition(scrolling);
        }
    }

    /**
     * The MenuState enum.
     * We'll use it to indicate the current state of the menu.
     */
    public enum MenuState {
        HIDING, HIDDEN, SHOWING, SHOWN
    }


    //the animation curve
    protected class EaseInInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float x) {
            return (float) Math.pow(x - 1, 5) + 1;
        }
    }
}
