/*
 * Adds AppCompat button-drawable and tint support to a CompoundButton. loadFromAttributes reads
 * the XML attributes once. The setters record a tint list or mode together with a flag, then
 * reapply the tint. applyButtonTint wraps and mutates the current button drawable before tinting
 * it. refreshTint applies the tint only on alternate calls, tracked by skipNextApply.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.R;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.DrawableUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.CompoundButtonCompat;

public class CompoundButtonHelper
{
public ColorStateList buttonTintList = null;
public PorterDuff.Mode buttonTintMode = null;
/**
 * These flags record that a tint list or mode was set, so a null value passed to a setter still
 * counts as set and is applied.
 */
public boolean hasButtonTint = false;
public boolean hasButtonTintMode = false;
public boolean skipNextApply;
public final CompoundButton view;

public CompoundButtonHelper(CompoundButton view)
{
  this.view = view;
}

public void loadFromAttributes(AttributeSet attrs, int defStyleAttr)
{
  // The TypedArray is recycled in finally, even when a lookup throws.
  TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.CompoundButton, defStyleAttr, 0);
  try
  {
    boolean buttonDrawableLoaded = false;
    // buttonCompat takes priority. android:button is read only when buttonCompat is absent, zero,
    // or points to a resource that cannot be found.
    if (a.hasValue(R.styleable.CompoundButton_buttonCompat))
    {
      int id = a.getResourceId(R.styleable.CompoundButton_buttonCompat, 0);
      if (id != 0) {
        try
        {
          view.setButtonDrawable(AppCompatResources.getDrawable(view.getContext(), id));
          buttonDrawableLoaded = true;
        }
        catch (Resources.NotFoundException ignored) {}
      }
    }
    if ((!buttonDrawableLoaded) && (a.hasValue(R.styleable.CompoundButton_android_button)))
    {
      int id = a.getResourceId(R.styleable.CompoundButton_android_button, 0);
      if (id != 0) {
        view.setButtonDrawable(AppCompatResources.getDrawable(view.getContext(), id));
      }
    }
    if (a.hasValue(R.styleable.CompoundButton_buttonTint)) {
      CompoundButtonCompat.setButtonTintList(view, a.getColorStateList(R.styleable.CompoundButton_buttonTint));
    }
    if (a.hasValue(R.styleable.CompoundButton_buttonTintMode)) {
      // -1 is the value used if the attribute is missing, and null is the fallback mode given to
      // parseTintMode.
      CompoundButtonCompat.setButtonTintMode(view, DrawableUtils.parseTintMode(a.getInt(R.styleable.CompoundButton_buttonTintMode, -1), null));
    }
    return;
  }
  finally
  {
    a.recycle();
  }
}

public void setSupportButtonTintList(ColorStateList tint)
{
  buttonTintList = tint;
  hasButtonTint = true;
  
  applyButtonTint();
}

public ColorStateList getSupportButtonTintList()
{
  return buttonTintList;
}

public void setSupportButtonTintMode(PorterDuff.Mode tintMode)
{
  buttonTintMode = tintMode;
  hasButtonTintMode = true;
  
  applyButtonTint();
}

public PorterDuff.Mode getSupportButtonTintMode()
{
  return buttonTintMode;
}

/**
 * Alternates between calls: the first applies the tint and sets skipNextApply, and the next only
 * clears it. Calls 1, 3 and 5 apply, and calls 2 and 4 do not.
 */
public void refreshTint()
{
  if (skipNextApply)
  {
    skipNextApply = false;
    return;
  }
  skipNextApply = true;
  applyButtonTint();
}

public void applyButtonTint()
{
  Drawable buttonDrawable = CompoundButtonCompat.getButtonDrawable(view);
  // Does nothing without a drawable, or before any tint list or mode has been set.
  if ((buttonDrawable != null) && ((hasButtonTint) || (hasButtonTintMode)))
  {
    // Wrapping and then mutating gives a drawable whose tint does not affect other drawables
    // sharing the same state.
    buttonDrawable = DrawableCompat.wrap(buttonDrawable).mutate();
    if (hasButtonTint) {
      DrawableCompat.setTintList(buttonDrawable, buttonTintList);
    }
    if (hasButtonTintMode) {
      DrawableCompat.setTintMode(buttonDrawable, buttonTintMode);
    }
    // Copies the view's current state, so a state-dependent tint list shows the right colour
    // immediately.
    if (buttonDrawable.isStateful()) {
      buttonDrawable.setState(view.getDrawableState());
    }
    view.setButtonDrawable(buttonDrawable);
  }
}

public int adjustWidth(int width)
{
  // Below API 17 the width is increased by the button drawable's intrinsic width; from API 17 on
  // it is returned unchanged. For example, width 100 with a drawable 32 wide gives 132.
  if (Build.VERSION.SDK_INT < 17)
  {
    Drawable buttonDrawable = CompoundButtonCompat.getButtonDrawable(view);
    if (buttonDrawable != null) {
      return width + buttonDrawable.getIntrinsicWidth();
    }
  }
  return width;
}
}
