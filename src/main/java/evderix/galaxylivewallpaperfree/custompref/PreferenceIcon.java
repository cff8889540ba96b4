/*
 * Preference row that puts one drawable into the widget frame, tints its summary with a fixed
 * color, and can act as a locked teaser. Each constructor calls readAttributes, which reads
 * myicon, showbanner and appearanceEnabled from the res-auto namespace. onCreateView can then wrap
 * the row in a FreeBadgeView, and onBindView installs the icon and enables or disables the whole
 * row tree. When appearanceEnabled is false, onClick skips normal handling and opens a dialog
 * holding a Carousel with buy and cancel buttons, whose listeners receive this preference.
 */
package evderix.galaxylivewallpaperfree.custompref;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.carouseldemo.controls.Carousel;

import java.util.ArrayList;

import evderix.galaxylivewallpaperfree.R;

public class PreferenceIcon extends Preference {
	/**
	 * Kept because onClick builds the carousel with it and reads the display density from it.
	 */
	Context con;
	public Drawable icon = null;
	/**
	 * Set only when showbanner is true in XML; onCreateView wraps the row in a FreeBadgeView only
	 * then.
	 */
	boolean showBanner = false;
	/**
	 * Defaults to true. When false, onClick opens the teaser dialog and onBindView draws the row
	 * disabled.
	 */
	protected boolean appearanceEnabled = true;
	Carousel carousel;

	public PreferenceIcon(Context context) {
		super(context);
		readAttributes(context, null);
	}

	public PreferenceIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public PreferenceIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		con = context;
		// Runs after the super constructor, so it tints the summary already read from XML. A null
		// summary becomes an empty span, and the span always covers the whole text.
		SpannableString s = new SpannableString(this.getSummary() == null ? "" : this.getSummary());
		s.setSpan(new ForegroundColorSpan(-16723713), 0, s.length(), 0);
		this.setSummary(s);
		
		// If myicon is present but is not a resource reference, getAttributeResourceValue returns
		// the ic_launcher default.
		if (attrs != null
				&& attrs.getAttributeValue(
						"http://schemas.android.com/apk/res-auto", "myicon") != null) {

			icon = context
					.getResources()
					.getDrawable(
							(attrs.getAttributeResourceValue(
									"http://schemas.android.com/apk/res-auto",
									"myicon", R.drawable.ic_launcher)));
		}
		else
		{
			// Fall back to the Play Store icon, or the app icon if it is not installed
			try {
				icon = context.getPackageManager().getApplicationIcon("com.android.vending");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				icon = context.getResources().getDrawable(R.drawable.ic_launcher);
			}
			
		}
		
		if (attrs != null) {
			// A banner row always uses the myicon resource, or ic_launcher without one, and this
			// replaces any package icon picked above.
			if(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "showbanner" ,false)) {
				showBanner = true;
				icon = context.getResources().getDrawable((attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "myicon", R.drawable.ic_launcher)));
			}
			appearanceEnabled = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "appearanceEnabled", true);
		}
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		ImageView img = new ImageView(getContext());

		LinearLayout widgetFrameLayout = ((LinearLayout) view.findViewById(android.R.id.widget_frame));
		if (widgetFrameLayout != null) {
			int count = widgetFrameLayout.getChildCount();
			if (count > 0) {
				// Cleared first so that binding a reused row again does not stack one image per
				// bind.
				widgetFrameLayout.removeViews(0, count);
			}
			widgetFrameLayout.addView(img);
			widgetFrameLayout.setVisibility(View.VISIBLE);

			img.setImageDrawable(icon);
			img.setVisibility(View.VISIBLE);
			img.setId(R.id.customprefimageview1);
			// The row looks disabled when either the preference is disabled or appearanceEnabled
			// is false.
			setViewTreeEnabled(view, this.isEnabled() && appearanceEnabled);
		}
	}

	private void setViewTreeEnabled(View view, boolean enabled) {
		view.setEnabled(enabled);
		if (view instanceof ViewGroup) {
			ViewGroup viewgroup = (ViewGroup) view;
			for (int i = 0; i < viewgroup.getChildCount(); i++)
				setViewTreeEnabled(viewgroup.getChildAt(i), enabled);

		}
	}

	@Override
	protected void onClick() {
		// Normal preference click handling runs only when appearanceEnabled is true.
		if(appearanceEnabled)
		{
			super.onClick();
			return;
		}
		
		// Disabled preference: show the teaser carousel with a buy option instead
		float density = this.con.getResources().getDisplayMetrics().density;
		// 6 dp rounded to pixels: density 2.0 gives 12.5, which truncates to 12.
		int padding = (int)(density * 6.0F + 0.5F);
		
		carousel = new Carousel(con, R.array.teaserEntries);
		
		ViewTreeObserver vto = carousel.getViewTreeObserver();
		 vto.addOnGlobalLayoutListener(new ScrollToEndOnLayoutListener(this));
		 
		 carousel.setOnItemClickListener(new CarouselItemClickListener(this));
		
		 carousel.setPadding(0,0,padding,padding);
		 
		 AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getContext());
		 alertDialog.setTitle("Buy Full to access all Themes");
		 alertDialog.setView(carousel);
		 alertDialog.setPositiveButton("Buy Full", new BuyClickListener(this));
		 
		    alertDialog.setNegativeButton("Cancel", new NoOpClickListener(this));
		 
		    alertDialog.show();
	}

	
	public final void setSummaryText(String summaryText) {
		SpannableString s = new SpannableString(summaryText == null ? "" : summaryText);
		s.setSpan(new ForegroundColorSpan(-16723713), 0, s.length(), 0);
		this.setSummary(s);
	}


	@Override
	protected View onCreateView(ViewGroup parent) {
		View view = super.onCreateView(parent);

		// Wraps only when the widget frame sits directly in a LinearLayout. Otherwise the
		// framework view is returned unchanged.
		if (showBanner
				&& view.findViewById(android.R.id.widget_frame).getParent() instanceof LinearLayout) 
		{
			// Move the row's children into a FreeBadgeView that replaces the original row layout
			LinearLayout row = (LinearLayout) view.findViewById(android.R.id.widget_frame).getParent();

			ArrayList children = new ArrayList();
			ArrayList childParams = new ArrayList();
			int childCount = row.getChildCount();
			// Children are collected last to first, and the second loop also walks the list
			// backwards, so they are re-added in their original order. With c0, c1, c2 the list is
			// c2, c1, c0, and i going from 2 down adds c0 first.
			for (int i = childCount - 1; i >= 0; i--) {
				View childView = row.getChildAt(i);
				children.add(childView);
				childParams.add(childView.getLayoutParams());
			}
			// A view can have only one parent, so the row must release its children before the
			// badge takes them.
			row.removeAllViews();

			FreeBadgeView badge = new FreeBadgeView(this, getContext());
			// The badge reuses the row's layout params so it takes the row's place in the list
			// item.
			badge.setLayoutParams(row.getLayoutParams());

			for (int i = childCount - 1; i >= 0; i--) {
				View childView = (View) children.get(i);

				badge.addView(childView, (ViewGroup.LayoutParams) childParams.get(i));
			}

			float density = getContext().getResources().getDisplayMetrics().density;

			// Requires the title's parent to be a RelativeLayout; the cast fails otherwise.
			RelativeLayout titleParent = (RelativeLayout) badge.findViewById(
					android.R.id.title).getParent();
			// 26 dp, so density 1.5 gives 39 px and density 2.0 gives 52 px.
			titleParent.setPadding((int) (density * 26), titleParent.getPaddingTop(), titleParent.getPaddingRight(),
					titleParent.getPaddingBottom());

			LinearLayout widgetFrame = (LinearLayout) badge
					.findViewById(android.R.id.widget_frame);
			widgetFrame.setPadding(widgetFrame.getPaddingLeft(), widgetFrame.getPaddingTop(),
					(int) (density * 10), widgetFrame.getPaddingBottom());

			// Returned in place of the framework view, so onBindView later finds widget_frame
			// inside the badge.
			return badge;
		} else
			return view;
	}

}
