/*
 * Supplies a three-tab pager whose pages are KnowledgeFragment instances, each built once in the
 * constructor with an int "mode" argument and, when a source is given, a "from" string. The
 * titles, modes and fragments lists are filled in the same order, so index i of each describes the
 * same tab. getPositionForMode maps a mode back to that index.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.knowledge;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblatia.pregnancy.ybbtools.R;

import java.util.ArrayList;
import java.util.List;

public class KnowledgePagerAdapter
  extends FragmentPagerAdapter
{
  final List<String> titles = new ArrayList();
  private Context context;
  private List<Fragment> fragments = new ArrayList();
  private List<Integer> modes = new ArrayList();
  private String source;
  
  public KnowledgePagerAdapter(FragmentManager paramFragmentManager, Context paramContext, String paramString)
  {
    super(paramFragmentManager);
    this.context = paramContext;
    this.source = paramString;
    populateTabs();
  }
  
  private void populateTabs()
  {
    this.titles.add(this.context.getString(R.string.knowledges_beiyun_title));
    this.titles.add(this.context.getString(R.string.knowledges_huaiyun_title));
    this.titles.add(this.context.getString(R.string.knowledges_lama_title));
    // Modes are appended in tab order 2, 1, 3, so tab 0 gets mode 2. getPositionForMode relies on
    // this order.
    this.modes.add(Integer.valueOf(2));
    this.modes.add(Integer.valueOf(1));
    this.modes.add(Integer.valueOf(3));
    for (Integer localInteger : this.modes)
    {
      Bundle localBundle = new Bundle();
      try
      {
        localBundle.putInt("mode", localInteger.intValue());
        if (this.source != null) {
          localBundle.putString("from", this.source);
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      // Fragments are created eagerly here, and getItem hands back these same instances.
      this.fragments.add(Fragment.instantiate(this.context, KnowledgeFragment.class.getName(), localBundle));
    }
  }
  
  @Override
  public Fragment getItem(int paramInt)
  {
    return (Fragment)this.fragments.get(paramInt);
  }
  
  @Override
  public int getCount()
  {
    // The count comes from titles, which matches fragments because populateTabs adds one of each
    // per tab.
    return this.titles.size();
  }
  
  @Override
  public CharSequence getPageTitle(int paramInt)
  {
    return (CharSequence)this.titles.get(paramInt);
  }
  
  // Out-of-range modes are clamped before looking up the tab index.
  public int getPositionForMode(int paramInt)
  {
    int i = paramInt;
    if (paramInt < 0) {
      i = 2;
    }
    // Returns on the first pass. Mode 1 gives index 1, and -4 becomes 2 and gives 0. Mode 0 is not
    // in the list, so it gives -1. Any mode above 2, such as 9, maps to mode 3, which is index 2.
    while (i <= 2) {
      return this.modes.indexOf(Integer.valueOf(i));
    }
    return this.modes.indexOf(Integer.valueOf(3));
  }
}
