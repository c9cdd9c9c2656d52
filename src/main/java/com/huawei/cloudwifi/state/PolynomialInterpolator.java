/*
 * Animation interpolator mapping input through a fixed quartic polynomial: about 0.802 at input 0,
 * about 0.998 at input 1.
 */
package com.huawei.cloudwifi.state;

import android.view.animation.Interpolator;

public final class PolynomialInterpolator
  implements Interpolator
{
  @Override
  final public float getInterpolation(float input)
  {
    double d = 3.1567366D * Math.pow(input, 4.0D) - 7.01811966D * Math.pow(input, 3.0D) + 4.26452214D * Math.pow(input, 2.0D) - 0.20738151D * input + 0.80213287D;
    return (float)d;
  }
}
