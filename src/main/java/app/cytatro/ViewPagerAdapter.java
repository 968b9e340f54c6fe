/*
 * Holds the pages of a tabbed pager as two parallel lists, one of fragments and one of tab titles,
 * which the pager reads by position.
 */
package app.cytatro;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a profile screen: each fragment with the title its tab shows.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Both lists are filled only by AddFragment, so index i names the same page in each.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> titleList = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm) {
        // With this behavior only the page on screen is resumed; the other pages stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }

    /**
     * This does not call notifyDataSetChanged, so pages added after the pager has read getCount
     * need that call.
     */
    public void AddFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        titleList.add(title);
    }
}
