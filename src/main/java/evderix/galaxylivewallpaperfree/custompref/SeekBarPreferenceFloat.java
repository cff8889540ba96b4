/*
 * Slider preference that saves its position as a float: a bar value of 37 is stored as 0.37f, and
 * loading multiplies by 100. onCreateDialogView reads the stored float and places the bar,
 * onProgressChanged tracks dragging, and a positive close persists currentValue/100. The shown
 * number is always the integer value·factor, mapped through the same optional exponential curve as
 * SeekBarPreference.
 */
package evderix.galaxylivewallpaperfree.custompref;

import android.content.Context;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import evderix.galaxylivewallpaperfree.R;

public final class SeekBarPreferenceFloat extends DialogPreference
implements SeekBar.OnSeekBarChangeListener
{
private final int maxValue;
private final int minValue;
private final boolean exponential;
private final int defaultValue;
private final int factor;
/**
 * Bar-scale integer, that is the stored float times 100, truncated.
 */
private int currentValue;

private TextView valueText;
private SeekBar  seekBar;

public SeekBarPreferenceFloat(Context context, AttributeSet attrs)
{
super(context, attrs);

this.minValue      = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/evderix.galaxylivewallpaperfree", "minValue", 0);
this.maxValue      = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/evderix.galaxylivewallpaperfree", "maxValue", 100);
this.factor       = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/evderix.galaxylivewallpaperfree", "factor", 100);
this.exponential = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/evderix.galaxylivewallpaperfree", "exponential", false);


// Given in bar units and divided by 100 when read: 50 becomes 0.5f.
this.defaultValue  = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultValue", 50);

// The same shared key as SeekBarPreference, so any such slider built later overwrites it.
PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("factor", this.factor).apply();
}

@Override
protected View onCreateDialogView()
{
// The stored float is scaled by 100 to get the slider position
currentValue = (int) (100*this.getPersistedFloat(this.defaultValue/100f));

LayoutInflater inflater = (LayoutInflater) getContext()
 .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
View layout = inflater.inflate(R.layout.dialog_slider, null);

((TextView) layout.findViewById(R.id.min_value)).setText(Integer.toString(minValue*factor));
((TextView) layout.findViewById(R.id.max_value)).setText(Integer.toString(maxValue*factor));

seekBar = (SeekBar) layout.findViewById(R.id.seek_bar);
seekBar.setMax(maxValue-minValue);
// The bar runs from 0 to max−min, so a stored 0.3f with min 10 sits at position 20.
seekBar.setProgress(currentValue-minValue);
// Attached after setProgress so that placing the bar does not call onProgressChanged while
// valueText is still unset.
seekBar.setOnSeekBarChangeListener(this);

valueText = (TextView) layout.findViewById(R.id.current_value);

double valueLinear = currentValue;
if(exponential)
	valueLinear = (Math.exp(3.11 * ((float)currentValue / (float)maxValue)) * 0.045  - 0.045  ) *  maxValue;
// Truncated toward zero, so the shown number is always an integer even though a float is stored.
valueText.setText(Integer.toString((int) (valueLinear*factor)));
return layout;
}

@Override
protected final void onDialogClosed(boolean positiveResult)
{
super.onDialogClosed(positiveResult);

if (positiveResult)
{
	 if (this.shouldPersist())												 // сохранение
	 {
		 // изменить значение на float
		 float f = currentValue/100f;
		 this.persistFloat(f);
	 }

// Runs only after a positive close, so a cancel leaves the summary unchanged.
this.notifyChanged();
}
}

@Override
public final CharSequence getSummary()
{
String summary = super.getSummary().toString();

float f = this.getPersistedFloat(this.defaultValue/100f);
// Truncated toward zero when converted back to bar units.
int value = (int) (f*100);
double valueLinear = value;
if(exponential)
	valueLinear = (Math.exp(3.11 * ((float)value / (float)maxValue)) * 0.045  - 0.045  ) *  maxValue;
// The summary must contain a format placeholder that accepts an integer.
return String.format(summary, (int) (valueLinear*factor));
}

@Override
public final void onProgressChanged(SeekBar seek, int newValue, boolean fromTouch)
{
currentValue = this.minValue + newValue; //newValue starts at zero, so we need to add the minValue to get back the real value

double valueLinear = currentValue;
if(exponential)
	valueLinear = (Math.exp(3.11 * ((float)currentValue / (float)maxValue)) * 0.045  - 0.045  ) *  maxValue;
// No step snapping is done here: every bar position is kept as it is.
valueText.setText(Integer.toString((int) (valueLinear*factor)));
}

@Override
public final void onStartTrackingTouch(SeekBar seek)
{}

@Override
public final void onStopTrackingTouch(SeekBar seek)
{}

}
