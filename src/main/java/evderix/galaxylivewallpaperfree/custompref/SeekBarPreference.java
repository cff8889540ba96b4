/*
 * Dialog preference that edits an integer with a SeekBar, and also shows that value scaled,
 * optionally on a curve. The constructor reads limits and modes from XML and writes factor to the
 * default shared preferences. onCreateDialogView loads the stored value through getPersistedValue
 * and places the bar. onProgressChanged tracks and snaps the value while dragging. onDialogClosed
 * saves it as int, float or long, and getSummary formats the saved value into the summary text.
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

public final class SeekBarPreference extends DialogPreference
implements SeekBar.OnSeekBarChangeListener
{
private final int maxValue;
private final int minValue;
/**
 * When true, a value v is shown as (exp(3.11·v/max)·0.045 − 0.045)·max. With max 100, v 0 shows 0,
 * v 50 shows about 16.8, and v 100 shows about 96.4.
 */
private final boolean exponential;
private final int defaultValue;
/**
 * Display scale only: the stored value is never multiplied or divided by it.
 */
private final int factor;
/**
 * Must be int, float or long, compared case-insensitively. Any other text makes getPersistedValue
 * return -1 and onDialogClosed save nothing.
 */
private String dataType;
/**
 * When true, values are mirrored within min and max on both save and load.
 */
private boolean reverseData;

/**
 * Step size for dragging; 1 leaves values as they are.
 */
int jumpFactor = 1;
/**
 * 1 shows value·factor as an integer, 0 shows value/factor as a float.
 */
int factorMode = 1;

private int currentValue;

private TextView valueText;
private SeekBar  seekBar;

public SeekBarPreference(Context context, AttributeSet attrs)
{
super(context, attrs);

this.minValue      = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/evderix.galaxylivewallpaperfree", "minValue", 0);
this.maxValue      = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/evderix.galaxylivewallpaperfree", "maxValue", 100);
this.factor       = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/evderix.galaxylivewallpaperfree", "factor", 100);
this.exponential = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/evderix.galaxylivewallpaperfree", "exponential", false);

this.defaultValue  = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultValue", 50);
// No default is given, so the dType attribute has to be set.
this.dataType= attrs.getAttributeValue("http://schemas.android.com/apk/res/evderix.galaxylivewallpaperfree", "dType");
this.reverseData = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/evderix.galaxylivewallpaperfree", "reverseData", false);

this.jumpFactor  = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/evderix.galaxylivewallpaperfree", "jumpFactor", 1);
// factorDirection defaults to true, which gives mode 1.
this.factorMode = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/evderix.galaxylivewallpaperfree", "factorDirection", true) ? 1 : 0;



// Every instance writes the same key, so the factor of the last constructed slider is what remains
// stored.
PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("factor", this.factor).apply();
}

@Override
protected View onCreateDialogView()
{
// Already un-mirrored when reverseData is set, so the bar shows the user-facing orientation.
currentValue = getPersistedValue();


LayoutInflater inflater = (LayoutInflater) getContext()
 .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
View layout = inflater.inflate(R.layout.dialog_slider, null);
if(factorMode == 1)
{
((TextView) layout.findViewById(R.id.min_value)).setText(Integer.toString(minValue*factor));
((TextView) layout.findViewById(R.id.max_value)).setText(Integer.toString(maxValue*factor));
}
else
{
((TextView) layout.findViewById(R.id.min_value)).setText(Float.toString((float) minValue/factor));
((TextView) layout.findViewById(R.id.max_value)).setText(Float.toString((float) maxValue/factor));	
}

seekBar = (SeekBar) layout.findViewById(R.id.seek_bar);
// The bar runs from 0 to max−min. With min 10, max 60 and value 25, the bar spans 0 to 50 at
// position 15.
seekBar.setMax(maxValue-minValue);
seekBar.setProgress(currentValue-minValue);
// The listener is attached after setProgress, so the initial position does not call
// onProgressChanged before valueText is assigned.
seekBar.setOnSeekBarChangeListener(this);

valueText = (TextView) layout.findViewById(R.id.current_value);

double valueLinear = currentValue;
if(exponential)
	valueLinear = (Math.exp(3.11 * ((float)currentValue / (float)maxValue)) * 0.045  - 0.045  ) *  maxValue;

if(factorMode == 1)
{
	// Mode 1 truncates toward zero: 16.8 with factor 1 shows 16.
	valueText.setText(Integer.toString((int) (valueLinear*factor)));
}
else
{
	valueText.setText(Float.toString((float) (valueLinear/factor)));	
}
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
		 if(reverseData) //Reverse the orientation (preserving min and max values)
		 {
			  // Stores maxValue + minValue - currentValue. With min 0 and max 100, 30 is saved as 70.
			  // getPersistedValue applies the same mapping, so a load undoes it.
			  currentValue = maxValue-currentValue+minValue;
		 }
		 
		 if(dataType.equalsIgnoreCase("int"))
		 {
			 this.persistInt(currentValue);
		 }
		 else if(dataType.equalsIgnoreCase("float"))
		 {
			 // The int is widened to a float, so a float preference saved here always holds a
			 // whole number.
			 persistFloat(currentValue);
		 }
		 else if(dataType.equalsIgnoreCase("long"))
		 {
			 persistLong(currentValue);
		 }
	 }
// Runs only after a positive close and refreshes the summary, which getSummary recomputes from
// storage rather than from currentValue.
this.notifyChanged();
}
}

@Override
public final CharSequence getSummary()
{
// The summary must be set and must hold a format placeholder, which receives the shown value: an
// integer, or a float when factorDirection is false.
String summary = super.getSummary().toString();
// Reads storage, not currentValue, so an unsaved drag never appears in the summary.
int value = this.getPersistedValue();
double valueLinear = value;
if(exponential)
	valueLinear = (Math.exp(3.11 * ((float)value / (float)maxValue)) * 0.045  - 0.045  ) *  maxValue;
if(factorMode == 1)
{
	return String.format(summary, (int) (valueLinear*factor));
}
else
{
	return String.format(summary, (float) (valueLinear/factor));
}
}

@Override
public final void onProgressChanged(SeekBar seek, int newValue, boolean fromTouch)
{
currentValue = this.minValue + newValue; //newValue starts at zero, so we need to add the minValue to get back the real value

// Integer division then multiplication rounds down to a multiple of the step: 37 with jumpFactor 5
// becomes 35.
currentValue /= jumpFactor;
currentValue *= jumpFactor;

double valueLinear = currentValue;
if(exponential)
	valueLinear = (Math.exp(3.11 * ((float)currentValue / (float)maxValue)) * 0.045  - 0.045  ) *  maxValue;

if(factorMode == 1)
{
	 valueText.setText(Integer.toString((int) (valueLinear*factor)));
}
else
{
	valueText.setText(Float.toString((float) (valueLinear/factor)));	
}
}

@Override
public final void onStartTrackingTouch(SeekBar seek)
{}

@Override
public final void onStopTrackingTouch(SeekBar seek)
{}

/**
 * Converts the stored value to the slider's int scale, undoing any mirroring. A float or long is
 * truncated to int, and an unknown dataType gives -1.
 */
private int getPersistedValue()
{
int value = -1;

if(dataType.equalsIgnoreCase("int"))
{
	 value = this.getPersistedInt(this.defaultValue);
	 if(reverseData) //Reverse the orientation (preserving min and max values)
	 {
		 value = maxValue-value+minValue;
	 }
}
else if(dataType.equalsIgnoreCase("float"))
{
	 float fValue = this.getPersistedFloat(this.defaultValue);
	 value = (int) (fValue);
	 if(reverseData) //Reverse the orientation (preserving min and max values)
	 {
		 // Mirroring happens before truncation: with min 0, max 100 and a stored 30.7, the result
		 // is 69.3, which becomes 69.
		 value = (int) (maxValue-fValue+minValue);
	 }
}
else if(dataType.equalsIgnoreCase("long"))
{
	 long lValue = this.getPersistedLong((long)this.defaultValue);
	 value = (int) (lValue);
	 if(reverseData) //Reverse the orientation (preserving min and max values)
	 {
		 value = (int) (maxValue-lValue+minValue);
	 }
}

return value;
}
}
