/*
 * Subclass of PeopleSaysFragment that sets up its fields and lifecycle. onCreate installs its own
 * view-change notifier, reads the fragment arguments, sets the background colour and explore
 * service, and registers a receiver for the tips-add action; onDestroy unregisters that receiver.
 * Once the view exists, onViewChanged looks up the recycler view and frame layout and then calls
 * initUI. loadItems runs the parent's work on a background executor and itemsLoaded posts the
 * parent's work to the UI thread, both under one shared tag. FragmentBuilder_ packs the three
 * arguments into the bundle that injectFragmentArguments_ reads back.
 */
package com.ralvivel.app.walif.fragments.explore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.services.ExploreService_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PeopleSaysFragment_
  extends PeopleSaysFragment
  implements BeanHolder, HasViews, OnViewChangedListener
{
	/**
	 * EXTRAS
	 */
	public static final String SHOWALL_ARG = "SHOWALL";
	public static final String USER_TYPE_ARG = "USER_TYPE";
	public static final String ALL_DATASET_ARG = "ALL_DATASET";
	
    
	/**
	 * Root view returned by onCreateView; internalFindViewById searches only inside it and returns
	 * null once onDestroyView clears it.
	 */
	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	/**
	 * Gets its one action in init_ before onCreate registers the receiver with it, so the action
	 * must be added first.
	 */
	private final IntentFilter intentFilter1_ = new IntentFilter();
	/**
	 * Registered with the activity in onCreate and unregistered in onDestroy, so broadcasts reach
	 * reloadPage for the fragment's whole life, even while it has no view.
	 */
	private final BroadcastReceiver reloadPageReceiver_ = new BroadcastReceiver()
	{


		@Override
		public void onReceive(Context context, Intent Intent)
		{
			PeopleSaysFragment_.this.reloadPage();
		}
	};
	/**
	 * Backing map for getBean and putBean, keyed by class; a second putBean with the same class
	 * replaces the earlier bean.
	 */
	private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// This fragment's notifier stays in place while init_ registers the listener on it, and
		// the previous notifier is put back at the end of onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// init_ runs before the parent's onCreate so the arguments, colour and service are already
		// set when the parent runs.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		getActivity().registerReceiver(reloadPageReceiver_, this.intentFilter1_);
		
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id)
	{
		if(contentView_ == null)
		{
			return null;
		}
		return (T) contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The parent may supply its own view; simple_recyclerview is inflated only when it returns
		// null, and it is not attached to the container.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);		
		if(contentView_ == null)
		{
			contentView_ = inflater.inflate(R.layout.simple_recyclerview, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Dropping the cached root and bound views releases the destroyed hierarchy; the next
		// onCreateView and onViewChanged fill them again.
		contentView_ = null;

		this.recyclerView = null;
		this.mainFL = null;
	}

	private void init_(Bundle savedInstanceState)
	{
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		this.backgroundColor = ContextCompat.getColor(getActivity(),R.color.walif_background);
		injectFragmentArguments_();

		this.exploreService = ExploreService_.getInstance_(getActivity());

		this.intentFilter1_.addAction("com.walif.actions.tips.add");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Triggers onViewChanged, which binds recyclerView and mainFL and then calls initUI, so it
		// must come after the view is created.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder()
	{
		return new FragmentBuilder_();
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getBean(Class<T> toRetrieve)
	{
		return (T) beans_.get(toRetrieve);
	}

	@Override
	public <T> void putBean(Class<T> toSave, T bean)
	{
		beans_.put(toSave, bean);
	}

	@Override
	public void onViewChanged(HasViews hasViews)
	{
		this.recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
		this.mainFL = ((FrameLayout) hasViews.internalFindViewById(R.id.mainFL));

		initUI();
	}

	private void injectFragmentArguments_()
	{
		Bundle args = getArguments();
		// With no arguments, or with a key absent, the matching field keeps the value the parent
		// class gives it.
		if(args != null)
		{
			if(args.containsKey(SHOWALL_ARG))
			{
				this.showall = args.getBoolean(SHOWALL_ARG);
			}
			
			if(args.containsKey(USER_TYPE_ARG))
			{
				this.userType = args.getInt(USER_TYPE_ARG);
			}
			
			if(args.containsKey(ALL_DATASET_ARG))
			{
				this.allDataset = args.getStringArrayList(ALL_DATASET_ARG);
			}

		}
	}

	@Override
	public void onDestroy()
	{
		// Pairs with the registration in onCreate and runs before the parent's onDestroy.
		getActivity().unregisterReceiver(this.reloadPageReceiver_);
		super.onDestroy();
	}

	public static class FragmentBuilder_
		extends FragmentBuilder<FragmentBuilder_, PeopleSaysFragment>
	{


		@Override
		public PeopleSaysFragment build()
		{
			PeopleSaysFragment_ fragment_ = new PeopleSaysFragment_();
			// args holds only what showall, userType and allDataset put in; keys that were never
			// set stay absent.
			fragment_.setArguments(args);
			return fragment_;
		}
		
		public FragmentBuilder_ showall(boolean showall)
		{
			args.putBoolean(SHOWALL_ARG, showall);
			return this;
		}
		
		public FragmentBuilder_ userType(int type)
		{
			args.putInt(USER_TYPE_ARG, type);
			return this;
		}
		
		public FragmentBuilder_ allDataset(ArrayList<String> dataset)
		{
			args.putStringArrayList(ALL_DATASET_ARG, dataset);
			return this;
		}
	}

	@Override
	void itemsLoaded() 
	{
		String TAG = "cancelPeopleSaysTag";
		// Posts the parent's itemsLoaded to the UI thread with no delay, under the same tag used
		// by loadItems.
		UiThreadExecutor.runTask(TAG,
				new Runnable()
				{
					@Override
					public void run()
					{
						PeopleSaysFragment_.super.itemsLoaded();
					}
				}	
				, 0L);	
	}

	@Override
	void loadItems() 
	{
		String TAG = "cancelPeopleSaysTag";
		
		// Runs the parent's loadItems off the main thread with no delay; any throwable goes to the
		// default uncaught-exception handler instead of staying inside the executor.
		BackgroundExecutor.execute(new BackgroundExecutor.Task(TAG, 0L, "")
		{
			public void execute()
			{
				try
				{
					PeopleSaysFragment_.super.loadItems();
				} 
				catch (Throwable localThrowable)
				{
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
				}
			}
		});
	}
}
