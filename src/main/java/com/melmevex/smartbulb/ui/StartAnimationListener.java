package com.melmevex.smartbulb.ui;

import android.view.animation.Animation;

/**
 * Listener for the start animation that sends the user on to the main screen when the animation
 * finishes.
 */
class StartAnimationListener implements Animation.AnimationListener
{

  StartAnimationListener(StartActivity startActivity)
  {
    this.startActivity = startActivity;
  }

  /**
   * Hands control back to the start activity once the animation has ended.
   */

  @Override
  public void onAnimationEnd(Animation animation)
  {
    startActivity.navigateToMain();
  }

  /**
   * No-op -- no interesting processing when animation starts.
   */
  @Override
  public void onAnimationStart(Animation animation)
  {
  };


  /**
   * No-op -- no interesting processing when animation repeat.
   */
  @Override
  public void onAnimationRepeat(Animation animation)
  {
  };

  final StartActivity startActivity;
};
