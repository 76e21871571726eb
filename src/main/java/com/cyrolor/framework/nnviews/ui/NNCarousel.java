package com.cyrolor.framework.nnviews.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * ViewPager that accepts only a CarouselAdapter and binds page data lazily as pages scroll into
 * view.
 */
public class NNCarousel extends ViewPager {

	/**
	 * Page views are reused through a stack. Each position is bound at most once until it is
	 * destroyed or the items are replaced.
	 */
	public abstract static class CarouselAdapter<T extends View, Q> extends PagerAdapter {

		public SparseBooleanArray loadedPositions = new SparseBooleanArray();
		public ArrayList<Q> items = new ArrayList<>();
		/**
		 * Three is only the initial capacity; the deque grows as needed.
		 */
		public ArrayDeque<T> recycledViews = new ArrayDeque<>(3);

		// active views in the ViewPager stored by their position
		public SparseArray<T> activeViews = new SparseArray<>();

		/**
		 * return a blank view object of the class which you are working with
		 *
		 * @param parent   the container the page will be added to
		 * @param position the position of the page
		 * @return a blank view object
		 */
		public abstract T getEmptyView(ViewGroup parent, int position);


		/**
		 * initialize the view and return true or false when the view has been
		 * initialized
		 *
		 * @param view the view which you must initialize
		 * @param pojo the object which represents your view
		 * @return true or false
		 */
		public abstract boolean setView(T view, Q pojo, int position);

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			T view = (T) object;
			container.removeView(view);
			// The removed view keeps its old contents until loadView binds it again.
			recycledViews.push(view);

			activeViews.remove(position);

			// Marking the position unbound makes a re-created page call setView again.
			loadedPositions.put(position, false);
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting POSITION_NONE makes notifyDataSetChanged destroy and re-create every page,
			// which is how setObjects rebinds them.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// reuse a recycled view if there is one, otherwise create a new empty view
			T view = null;
			if (!recycledViews.isEmpty()) {
				// The empty check above guarantees pop returns this same head element.
				view = recycledViews.peek();
				view = (T) recycledViews.pop();
			} else {
				// the view is filled with data later in loadView
				view = getEmptyView(container, position);
			}

			// put it in the array of active views
			activeViews.put(position, view);
			container.addView(view);
			return view;
		}


		/**
		 * A missing view or a false result from setView leaves the position unbound, so a later
		 * scroll retries it.
		 */
		public void loadView(int position) {

			// fill the active view at this position with its object unless it has already been loaded
			if (!loadedPositions.get(position)) {
				// get the view from the array of active views
				T view = activeViews.get(position);
				if(view != null)
					if (setView(view, items.get(position), position))
						loadedPositions.put(position, true);
			}
		}
	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {
		super.onPageScrolled(i, v, i2);

		if (getAdapter() == null)
			return;

		// load the target view for the scroll
		getAdapter().loadView(i);

		// while scrolling preload the next view as well
		if (i2 > 0)
			// load the next view
			getAdapter().loadView(i + 1);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {

		// A null adapter also fails this check and throws.
		if(!(adapter instanceof CarouselAdapter))
			throw new IllegalArgumentException("The NNCarousel adapter must be a subclass of NNCarouselAdapter");

		super.setAdapter(adapter);
	}

	/**
	 * set the objects that is loaded into the carousel
	 *
	 * @param objects the objects which will be loaded onto the view pager
	 * @throws IllegalArgumentException if no adapter has been set
	 */
	public void setObjects(ArrayList objects) throws IllegalArgumentException {

		if (getAdapter() == null)
			throw new IllegalArgumentException("NNCarousel must have have an adapter");

		// The caller's list is stored directly, so later changes to it reach the adapter.
		CarouselAdapter adapter = getAdapter();

		// reset the map of loaded positions
		adapter.loadedPositions.clear();

		// update the objects
		adapter.items = objects;
		// Items are replaced before notifying so getCount reports the new size.
		adapter.notifyDataSetChanged();

		// go back to the first page
		setCurrentItem(0, false);

		// load the first page if its view has already been created
		getAdapter().loadView(0);
	}

	@Override
	public CarouselAdapter getAdapter(){

		return (CarouselAdapter)super.getAdapter();
	}

	public ViewPager getViewpager(){

		return this;
	}

	protected NNCarousel() {
		super(null, null);
	}

	public NNCarousel(Context context) {
		super(context);
	}

	public NNCarousel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
