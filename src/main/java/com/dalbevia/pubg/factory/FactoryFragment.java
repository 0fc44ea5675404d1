/*
 * Keeps one fragment per FRAG_TYPE inside MainActivity's full_layout and switches between them
 * with hide/show transactions instead of replacing them. A singleton holds the cached fragments,
 * the current type and a FragmentStack. Each direct switch is recorded in the FragmentStack so
 * that goBack and goAhead can move through it like browser history. setFragmentActivity must be
 * called before any switch, because every switch does nothing while the activity is null.
 */
package com.dalbevia.pubg.factory;

import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dalbevia.pubg.R;
import com.dalbevia.pubg.activity.MainActivity;
import com.dalbevia.pubg.fragment.BaseFragment;
import com.dalbevia.pubg.fragment.DetailFragment;
import com.dalbevia.pubg.fragment.DiscoveryFragment;
import com.dalbevia.pubg.fragment.MatchFragment;
import com.dalbevia.pubg.fragment.MessageFragment;
import com.dalbevia.pubg.fragment.NewsFragment;
import com.dalbevia.pubg.fragment.PersonalLiveFragment;
import com.dalbevia.pubg.fragment.ReplayFragment;
import com.dalbevia.pubg.fragment.WebFragment;

import java.util.HashMap;
import java.util.Map;

public class FactoryFragment {

	public enum FRAG_TYPE {
		FRAG_ERROR,
		FRAG_MATCH,
		FRAG_REPLAY,
		FRAG_DETAIL,
		FRAG_PERSONAL,
		FRAG_WEB,
		FRAG_MESSAGE,
		FRAG_NEWS,
		FRAG_DISCOVERY
	}
	
	public enum FRAG_LEVEL {
		FRAG_LEVEL_ERROR,
		FRAG_LEVEL_ONE,
		FRAG_LEVEL_TWO;
	}
	
	/**
	 * Match, replay and personal are level one; every other type, FRAG_ERROR included, is level
	 * two.
	 */
	private FRAG_LEVEL getFragLevel(FRAG_TYPE type) {
		if (type == FRAG_TYPE.FRAG_MATCH
				|| type == FRAG_TYPE.FRAG_REPLAY
		        || type == FRAG_TYPE.FRAG_PERSONAL) {
		    return FRAG_LEVEL.FRAG_LEVEL_ONE;
		}
		return FRAG_LEVEL.FRAG_LEVEL_TWO;
	}
	
	private static FactoryFragment g_instance = null;
	/**
	 * Starting at FRAG_ERROR makes the first switch to any real type take the full path rather
	 * than the same-type shortcut.
	 */
	private FRAG_TYPE curFragType = FRAG_TYPE.FRAG_ERROR;
	/**
	 * Each type's fragment is created on its first visit and reused afterwards; entries are only
	 * dropped by clear.
	 */
	private Map<FRAG_TYPE, BaseFragment> fragMap = new HashMap<FRAG_TYPE, BaseFragment>();
	private MainActivity mainActivity = null;
	private FragmentStack fragStack = new FragmentStack();
	private Handler handler = null;

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler mHandler) {
		handler = mHandler;
	}	
	
	// 创建fragment
	private BaseFragment createFragByType(FRAG_TYPE type) {
		// FRAG_ERROR matches no branch, so it yields null.
		BaseFragment baseFrag = null;
		if (FRAG_TYPE.FRAG_MATCH == type) {
			baseFrag = new MatchFragment();
		} else if (FRAG_TYPE.FRAG_REPLAY == type) {
			baseFrag = new ReplayFragment();
		} else if (FRAG_TYPE.FRAG_DETAIL == type) {
			baseFrag = new DetailFragment();
		} else if (FRAG_TYPE.FRAG_PERSONAL == type) {
			baseFrag = new PersonalLiveFragment();
		} else if (FRAG_TYPE.FRAG_WEB == type) {
			WebFragment webFrag = new WebFragment();
			// The owner is whatever setFragmentActivity last stored, so the activity must be set
			// before the first web fragment is created.
			webFrag.setOwner(mainActivity);
			baseFrag = webFrag;
		} else if (FRAG_TYPE.FRAG_MESSAGE == type) {
			baseFrag = new MessageFragment();
		} else if (FRAG_TYPE.FRAG_NEWS == type) {
			baseFrag = new NewsFragment();
		} else if (FRAG_TYPE.FRAG_DISCOVERY == type) {
			baseFrag = new DiscoveryFragment();
	 }
		
		return baseFrag;
	}
	
	private FactoryFragment() {}
	
	/**
	 * The instance is created on the first call and the same one is returned after that.
	 */
	public static FactoryFragment getInstacne() {
		if (null == g_instance) {
			g_instance = new FactoryFragment();
		}
		
		return g_instance;
	}
	
	public BaseFragment getFragmentByType(FRAG_TYPE type) {
		return fragMap.get(type);
	}
		
	public void setFragmentActivity(MainActivity activity) {
		mainActivity = activity;
	}
	
	public MainActivity getFragmentActivity() {
		return mainActivity;
	}
	
	public FRAG_TYPE getCurrentFragType() {
		return curFragType;
	}
	
	public BaseFragment getCurrentFragment() {
		// Returns null before any switch and after clear, since FRAG_ERROR is never a key in the
		// map.
		return fragMap.get(curFragType);
	}
	
	public void changeToFragment(FRAG_TYPE type) {
		changeToFragment(type, false);
	}
	
	/**
	 * bFromStack is true only when the call comes from goBack or goAhead, which stops the type
	 * from being pushed onto the history again.
	 */
	public void changeToFragment(FRAG_TYPE type, boolean bFromStack) {
		if (mainActivity == null) {
			return;
		}

		// Reselecting the visible type only calls onShow(true) again: no transaction, no UI
		// update, no history entry.
		if (curFragType == type) {
			BaseFragment frag = fragMap.get(type);
			if (frag != null) {
				frag.onShow(true);
			}
			return;
		}
		BaseFragment frag = fragMap.get(type);
		FragmentManager fm = mainActivity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Every cached fragment is hidden in the same transaction, the target included; ShowFrag
		// later in that transaction makes only the target visible.
		for (FRAG_TYPE t : fragMap.keySet()) {
			BaseFragment hideFrag = fragMap.get(t);
			hideFrag.HideFrag(ft);
		}
		// On the first visit the fragment is created, cached and added to full_layout, all before
		// the commit.
		if (null == frag) {
			frag = createFragByType(type);
			fragMap.put(type, frag);
			ft.add(R.id.full_layout, frag);
		}
		System.out.println("===frag:"+type.toString());
		frag.ShowFrag(ft);
		ft.commit();

		// Direct switches pass true. A history switch passes false only for replay, e.g. goBack to
		// FRAG_REPLAY calls onShow(false), while goBack to FRAG_MATCH calls onShow(true).
		frag.onShow(bFromStack ? type != FRAG_TYPE.FRAG_REPLAY : true);
		mainActivity.updateUIByFrag(type);
		curFragType = type;
		
		if (!bFromStack) {
		    fragStack.push(type);
		}
	}
	
	/**
	 * Returns false when the history has no earlier entry; otherwise it switches without pushing.
	 */
	public boolean goBack() {
		FRAG_TYPE type = fragStack.goBack();
		if (type == null) {
			return false;
		}
		
		changeToFragment(type, true);
		
		return true;
	}
	
	public boolean goAhead() {
		FRAG_TYPE type = fragStack.goAhead();
		if (type == null) {
			return false;
		}
		
		changeToFragment(type, true);
		
		return true;
	}
	
	/**
	 * Only the cache and history are emptied; fragments already added stay in the FragmentManager,
	 * and the next visit to a type creates a new instance.
	 */
	public void clear() {
		fragMap.clear();
		fragStack.clear();
		
		curFragType = FRAG_TYPE.FRAG_ERROR;
	}
	
	public void remove(FRAG_TYPE type) {
		
	}
		/*
         * 修改fragment的进出动画
         * */
    public void changeFragmentAnimator(int animtion_type, FRAG_TYPE type, boolean bFromStack) {
        if (mainActivity == null) {
            return;
        }

        if (curFragType == type) {
            BaseFragment frag = fragMap.get(type);
            if (frag != null) {
                frag.onShow(true);
            }
            return;
        }
        BaseFragment frag = fragMap.get(type);
        FragmentManager fm = mainActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The animation is set before the hide, add and show operations, because a transaction
        // applies custom animations only to the operations that follow them.
        switch (animtion_type) {
           case 0:
                 ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
           case 1:
            ft.setCustomAnimations(R.anim.start_in_from_left,R.anim.start_out_from_left);
                break;
            case 2:
            ft.setCustomAnimations(R.anim.start_in_from_right,R.anim.start_out_from_right);
                break;
            case 3:
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
            default:
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;
        }
        for (FRAG_TYPE t : fragMap.keySet()) {
            BaseFragment hideFrag = fragMap.get(t);
            hideFrag.HideFrag(ft);
        }
        if (null == frag) {
            frag = createFragByType(type);
            fragMap.put(type, frag);
            ft.add(R.id.full_layout, frag);
        }
        System.out.println("===frag:" + type.toString());
        frag.ShowFrag(ft);
        ft.commit();
        frag.onShow(bFromStack ? type != FRAG_TYPE.FRAG_REPLAY : true);
        mainActivity.updateUIByFrag(type);
        curFragType = type;

        if (!bFromStack) {
            fragStack.push(type);
        }
    }
}
