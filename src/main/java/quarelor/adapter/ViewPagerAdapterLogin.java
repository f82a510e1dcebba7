/*
 * Backs a two-page pager with sign-up and log-in fragments that the caller creates. getCount
 * reports the tab count given to the constructor, and getItem maps positions 0 and 1 to the first
 * two entries of the given fragment array and returns null for any other position. Page titles
 * come from a fixed two-entry array.
 */
package quarelor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

public class ViewPagerAdapterLogin extends FragmentStatePagerAdapter {


        /**
         * getPageTitle indexes this array directly, so any position from 2 upward throws
         * ArrayIndexOutOfBoundsException.
         */
        private final String[] titles = { "Sign up", "Log in" };
    private Fragment[] fragmentList=new Fragment[this.mNumOfTabs];
        int mNumOfTabs;

        public ViewPagerAdapterLogin(FragmentManager fragmentManager,int numberOfTabs, Fragment[] fragmentslist) {
            super(fragmentManager);
            mNumOfTabs = numberOfTabs;
            // The caller's array is kept as is, and it must hold at least two entries for getItem
            // to serve both pages.
            fragmentList=fragmentslist;
        }

        @Override
        public Fragment getItem(int pos) {
            Log.e("positon","postion");
            switch (pos) {
                case 0:
                    return fragmentList[0];
                case 1:
                    return fragmentList[1];
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
        @Override
        public int getCount() {
            return mNumOfTabs;
        }
}
