/*
 * Supplies a two-page fragment pager whose titles come from string resources. Each page's fragment
 * gets the shared SearchParams and a data type in its arguments. Page 0 is a DetailBannerFragment
 * set up as the first tab, given the app info listener, the request params and the resort flag.
 * Page 1 is a plain AppListFragment.
 */
package launcher.guide;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * 
 * @ClassName PicksPagerAdapter
 * @Description PickPager适配器
 */

public class PicksPagerAdapter extends PrimaryFragmentPagerAdapter {
	private final String[] titles;
	private AppMeta listener;
	private SearchParams requestEnv;
	private boolean resortEnabled;

	public PicksPagerAdapter(Context context, FragmentManager fm, SearchParams env,
	        boolean resortEnabled) {
		super(fm);
		this.requestEnv = env;
		this.resortEnabled = resortEnabled;
		// 获取标题
		titles = new String[] {
		        context.getString(AppResources.Strings.app_plus__recommend),
		        context.getString(AppResources.Strings.app_plus__top)
		};
	}

	/**
	 * The value is read only when page 0's fragment is built, so a later change does not reach a
	 * fragment that already exists.
	 */
	public void setListener(AppMeta listener) {
		this.listener = listener;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo maps any position onto the two titles; for example, position 3 gives
		// titles[1].
		return titles[position % titles.length];
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	/**
	 * Only position 0 passes the resort flag, and position 1 carries data type 1 alone. For the
	 * label, categoryId 5 on page 1 gives "cid = 5, " followed by the second title.
	 */
	@Override
	public Fragment getItem(int position) {
		AppListFragment fragment = null;
		Bundle args = new Bundle();
		switch (position) {
		case 0:
			// 创建detail页的列表页
			fragment = createDetailAppListFragment();
			args.putInt("param_data_type", 0);
			args.putBoolean("param_resort_enabled", resortEnabled);
			break;
		case 1:
			// 创建hoting的列表页
			fragment = createHotAppListFragment();
			args.putInt("param_data_type", 1);
			break;
		default:
			break;
		}
		// 设置categoryId和标题
		fragment.setLabel("cid = " + requestEnv.categoryId + ", " + titles[position % titles.length]);
		args.putSerializable("param_request_env", requestEnv);
		fragment.setArguments(args);
		return fragment;
	}

	// 创建列表Fragment
	private AppListFragment createHotAppListFragment() {
		return new AppListFragment();
	}

	// 创建detail页的列表Fragment
	private AppListFragment createDetailAppListFragment() {
		DetailBannerFragment fragment = new DetailBannerFragment();
		fragment.setFirstTab(true);
		fragment.setAppInfo(listener);
		fragment.setExtras(requestEnv);
		return fragment;
	}
}
