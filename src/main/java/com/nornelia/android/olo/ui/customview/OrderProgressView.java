/*
 * Shows a horizontally scrollable row of OrderProgressItem steps, one per string in progressList,
 * all built with the same text size, image size, tints, drawables and connecting-line width.
 * Construction from XML reads these values from styled attributes and builds the row at once. The
 * list constructor only loads defaults, so the caller sets values and then calls initializeViews,
 * which fills unset fields and builds the row. setSelected and setCompleted change one step by
 * index and push state to earlier steps, so they need a built row. Item clicks pass through one
 * wrapper listener to the caller's listener.
 */
package com.nornelia.android.olo.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.nornelia.android.olo.ui.R;

import java.util.ArrayList;
import java.util.List;

public class OrderProgressView extends HorizontalScrollView
{
	/**
	 * Defaults loaded by initDefaultFields; they are the fallbacks both for missing XML attributes
	 * and for applyDefaults.
	 */
	private int defaultItemTextSize;
	private int defaultItemImageSize;
	private int defaultIncompleteTint;
	private int defaultCompletedTint;
	private Drawable defaultCompletedImg;
	private Drawable defaultIncompleteImg;
	private int defaultSelectedTint;
	private Drawable defaultSelectedImg;
	private int defaultConnectingLineWidth;
	/**
	 * Step labels; an entry's index here becomes the position of its item.
	 */
	private List<String> progressList = new ArrayList<>();

	// view attribute fields
	private int itemTextSize;
	private int itemImageSize;
	private int incompleteTint;
	private int selectedTint;
	private int completedTint;
	private Drawable incompleteImg;
	private Drawable selectedImg;
	private Drawable completedImg;
	/**
	 * Items built by initView, in the same order as progressList; cleared and refilled on every
	 * rebuild.
	 */
	private List<OrderProgressItem> orderProgressItemList = new ArrayList<>();
	private int connectingLineWidth;

	private View.OnClickListener orderProgressClickListener;
	/**
	 * Set on every item; it reads orderProgressClickListener at click time, so replacing that
	 * listener needs no re-registration, and a null listener makes clicks do nothing.
	 */
	private View.OnClickListener onOrderProgressItemClickListener
		= view -> {
			if (orderProgressClickListener != null)
			{
				orderProgressClickListener.onClick(view);
			}
		};

	private OrderProgressView(Context context)
	{
		super(context);
	}

	/**
	 * Keeps the given list itself rather than a copy, unlike setProgressList, and loads defaults
	 * only; no items exist until initializeViews is called.
	 */
	public OrderProgressView(List<String> progressList, Context context)
	{
		super(context);
		this.progressList = progressList;
		initDefaultFields();
	}

	public OrderProgressView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initFromXml(attrs, 0);
	}

	public OrderProgressView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initFromXml(attrs, defStyleAttr);
	}

	/**
	 * Zero and null both count as unset, so an explicit 0 size, width or tint is replaced by the
	 * default. For a zero tint only the drawable is tinted with the default; the tint field stays
	 * 0 and is still passed to each item builder.
	 */
	private void applyDefaults()
	{
		if (itemTextSize == 0)
		{
			itemTextSize = defaultItemTextSize;
		}

		if (itemImageSize == 0)
		{
			itemImageSize = defaultItemImageSize;
		}

		if (completedImg == null)
		{
			completedImg = defaultCompletedImg;
		}
		if (completedTint == 0)
		{
			DrawableCompat.setTint(completedImg, defaultCompletedTint);
		}
		else
		{
			DrawableCompat.setTint(completedImg, completedTint);
		}

		if (selectedImg == null)
		{
			selectedImg = defaultSelectedImg;
		}
		if (selectedTint == 0)
		{
			DrawableCompat.setTint(selectedImg, defaultSelectedTint);
		}
		else
		{
			DrawableCompat.setTint(selectedImg, selectedTint);
		}

		if (incompleteImg == null)
		{
			incompleteImg = defaultIncompleteImg;
		}
		if (incompleteTint == 0)
		{
			DrawableCompat.setTint(incompleteImg, defaultIncompleteTint);
		}
		else
		{
			DrawableCompat.setTint(incompleteImg, incompleteTint);
		}

		if (connectingLineWidth == 0)
		{
			connectingLineWidth = defaultConnectingLineWidth;
		}
	}

	/**
	 * Marks every step before selectedPosition completed; later steps are left as they are.
	 */
	private void completePreviousProgress(int selectedPosition)
	{
		setPreviousProgressState(selectedPosition, false);
	}

	/**
	 * Deselects every step after selectedPosition; with 5 steps and position 1, steps 2, 3 and 4
	 * are deselected.
	 */
	private void disableRemainingProgress(int selectedPosition)
	{
		for (int i = selectedPosition + 1; i < progressList.size(); i++)
		{
			OrderProgressItem orderProgressItem = orderProgressItemList.get(i);
			orderProgressItem.setSelected(false);
		}
	}

	/**
	 * Dimensions, platform colors and drawables from resources; getDimensionPixelSize rounds while
	 * getDimensionPixelOffset truncates to whole pixels.
	 */
	private void initDefaultFields()
	{
		defaultItemTextSize = getContext().getResources()
			.getDimensionPixelSize(R.dimen.order_item_default_text_size);
		defaultItemImageSize = getContext().getResources()
			.getDimensionPixelOffset(R.dimen.order_item_image_default_size);
		defaultIncompleteTint = getContext().getResources().getColor(android.R.color.darker_gray);
		defaultCompletedTint = getContext().getResources().getColor(android.R.color.black);
		defaultCompletedImg = ContextCompat.getDrawable(getContext(), R.drawable.ic_check);
		defaultIncompleteImg = ContextCompat.getDrawable(getContext(), R.drawable.ic_circle);
		defaultSelectedTint = getContext().getResources().getColor(android.R.color.black);
		defaultSelectedImg = ContextCompat.getDrawable(getContext(), R.drawable.ic_circle);
		defaultConnectingLineWidth = getContext().getResources()
			.getDimensionPixelOffset(R.dimen.order_item_connecting_line_height);
	}

	/**
	 * Defaults must be loaded first because each attribute read falls back to them; the TypedArray
	 * is recycled in finally even if a read throws, and the row is built right away, so an
	 * XML-declared view needs no initializeViews call.
	 */
	private void initFromXml(AttributeSet attrs, int defStyleAttr)
	{
		initDefaultFields();
		TypedArray attributes = getContext().getTheme()
			.obtainStyledAttributes(attrs, R.styleable.OrderProgressView, defStyleAttr, 0);
		try
		{
			CharSequence[] progressItems = attributes.getTextArray(R.styleable.OrderProgressView_progressItems);
			// With no progressItems attribute the list stays empty and the row has no steps.
			if (progressItems != null)
			{
				for (CharSequence progressItem : progressItems)
				{
					progressList.add(progressItem.toString());
				}
			}

			itemTextSize = attributes.getDimensionPixelSize(R.styleable.OrderProgressView_itemTextSize,
				defaultItemTextSize);
			// The itemWidth attribute supplies the image size.
			itemImageSize = attributes.getDimensionPixelOffset(R.styleable.OrderProgressView_itemWidth,
				defaultItemImageSize);
			incompleteTint = attributes.getColor(R.styleable.OrderProgressView_incompleteImageTint,
				defaultIncompleteTint);
			selectedTint = attributes.getColor(R.styleable.OrderProgressView_selectedImageTint, defaultSelectedTint);
			completedTint = attributes.getColor(R.styleable.OrderProgressView_completedImageTint,
				defaultCompletedTint);

			incompleteImg = attributes.getDrawable(R.styleable.OrderProgressView_incompleteImage);
			if (incompleteImg == null)
			{
				incompleteImg = defaultIncompleteImg;
			}
			// Tint is applied to the drawable here, and the same value is also given to each item
			// builder in initView.
			DrawableCompat.setTint(incompleteImg, incompleteTint);

			selectedImg = attributes.getDrawable(R.styleable.OrderProgressView_selectedImage);
			if (selectedImg == null)
			{
				selectedImg = defaultSelectedImg;
			}
			DrawableCompat.setTint(selectedImg, selectedTint);

			completedImg = attributes.getDrawable(R.styleable.OrderProgressView_completedImage);
			if (completedImg == null)
			{
				completedImg = defaultCompletedImg;
			}
			DrawableCompat.setTint(completedImg, completedTint);

			connectingLineWidth = attributes.getDimensionPixelSize(R.styleable.OrderProgressView_connectingLineWidth,
				defaultConnectingLineWidth);
		}
		finally
		{
			attributes.recycle();
		}

		initView();
	}

	/**
	 * Removing old children and items first makes repeated calls rebuild the row instead of adding
	 * a second one; fill-viewport stretches the content to the scroll view's width when it is
	 * narrower.
	 */
	private void initView()
	{
		removeAllViews();
		orderProgressItemList.clear();

		setFillViewport(true);

		LinearLayout linearLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		int topPadding = getResources().getDimensionPixelSize(R.dimen.order_progress_padding);

		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setPadding(0, topPadding, 0, 0);
		linearLayout.setLayoutParams(llParams);

		// Each item gets its label, its index and a last-item flag; with 3 labels the indices are
		// 0, 1 and 2 and only index 2 is flagged last.
		for (int i = 0; i < progressList.size(); i++)
		{
			OrderProgressItem orderProgressItem = new OrderProgressItem.Builder(getContext())
				.setItemTextSize(itemTextSize)
				.setImageSize(itemImageSize)
				.setIncompleteTint(incompleteTint)
				.setSelectedTint(selectedTint)
				.setCompletedTint(completedTint)
				.setIncompleteImageDrawable(incompleteImg)
				.setSelectedImageDrawable(selectedImg)
				.setCompletedImageDrawable(completedImg)
				.setConnectingLineWidth(connectingLineWidth)
				.setLabel(progressList.get(i))
				.setPosition(i)
				.setIsLastItem((i + 1) == progressList.size())
				.build();
			// New items get no wrapper listener, so a click listener set before a rebuild has to
			// be set again afterwards.
			orderProgressItem.enableClick(false);

			orderProgressItemList.add(orderProgressItem);

			linearLayout.addView(orderProgressItem);
		}

		addView(linearLayout);
	}

	private void selectPreviousProgress(int selectedPosition)
	{
		setPreviousProgressState(selectedPosition, true);
	}

	/**
	 * Attaches the wrapper only to items that exist now.
	 */
	private void setClickListeners(View.OnClickListener orderProgressClickListener)
	{
		this.orderProgressClickListener = orderProgressClickListener;
		for (OrderProgressItem orderProgressItem : orderProgressItemList)
		{
			orderProgressItem.setOrderProgressClickListener(onOrderProgressItemClickListener);
		}
	}

	/**
	 * Walks from selectedPosition - 1 down to 0, only ever turning selected or completed on;
	 * position 0 changes nothing.
	 */
	private void setPreviousProgressState(int selectedPosition, boolean isSelected)
	{
		for (int i = selectedPosition - 1; i >= 0; i--)
		{
			OrderProgressItem orderProgressItem = orderProgressItemList.get(i);

			if (isSelected)
			{
				orderProgressItem.setSelected(true);
			}
			else
			{
				orderProgressItem.setCompleted(true);
			}
		}
	}

	/**
	 * Returns the live list, so changes by the caller reach the next rebuild.
	 */
	public List<String> getProgressList()
	{
		return progressList;
	}

	/**
	 * Setters only store values, so this call is what makes them show; it also rebuilds the row
	 * and drops existing item listeners.
	 */
	public void initializeViews()
	{
		applyDefaults();
		initView();
	}

	/**
	 * An index outside the built items throws IndexOutOfBoundsException from List.get; earlier
	 * steps are marked completed even when isCompleted is false.
	 */
	public void setCompleted(boolean isCompleted, int position)
	{
		orderProgressItemList.get(position)
			.setCompleted(isCompleted);
		completePreviousProgress(position);
	}

	/**
	 * @param completedImg The completedImg to set
	 */
	public void setCompletedImageDrawable(Drawable completedImg)
	{
		// Stored only; used on the next initializeViews, where a null drawable is replaced by the
		// default.
		this.completedImg = completedImg;
	}

	/**
	 * @param completedTint The completedTint to set
	 */
	public void setCompletedTint(int completedTint)
	{
		this.completedTint = completedTint;
	}

	/**
	 * @param connectingLineWidth The connectingLineWidth to set
	 */
	public void setConnectingLineWidth(int connectingLineWidth)
	{
		this.connectingLineWidth = connectingLineWidth;
	}

	/**
	 * @param incompleteImg The incompleteImg to set
	 */
	public void setIncompleteImageDrawable(Drawable incompleteImg)
	{
		this.incompleteImg = incompleteImg;
	}

	/**
	 * @param incompleteTint The incompleteTint to set
	 */
	public void setIncompleteTint(int incompleteTint)
	{
		this.incompleteTint = incompleteTint;
	}

	/**
	 * @param itemImageSize The itemImageSize to set
	 */
	public void setItemImageSize(int itemImageSize)
	{
		this.itemImageSize = itemImageSize;
	}

	/**
	 * @param itemTextSize The itemTextSize to set
	 */
	public void setItemTextSize(int itemTextSize)
	{
		this.itemTextSize = itemTextSize;
	}

	/**
	 * Call after the row is built; items created later do not receive the listener.
	 */
	public void setOrderProgressClickListener(View.OnClickListener onItemClickListener)
	{
		setClickListeners(onItemClickListener);
	}

	public void setProgressList(List<String> progressList)
	{
		// Copies the list but does not rebuild; call initializeViews for the new labels to show.
		this.progressList = new ArrayList<>(progressList);
	}

	/**
	 * With 4 steps and position 2, step 2 takes isSelected, steps 0 and 1 are selected and step 3
	 * is deselected.
	 */
	public void setSelected(boolean isSelected, int position)
	{
		orderProgressItemList.get(position)
			.setSelected(isSelected);

		selectPreviousProgress(position);
		disableRemainingProgress(position);
	}

	/**
	 * @param selectedImg The selectedImg to set
	 */
	public void setSelectedImageDrawable(Drawable selectedImg)
	{
		this.selectedImg = selectedImg;
	}

	/**
	 * @param selectedTint The selectedTint to set
	 */
	public void setSelectedTint(int selectedTint)
	{
		this.selectedTint = selectedTint;
	}
}
