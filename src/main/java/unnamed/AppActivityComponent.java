/*
 * Activity-level Dagger component. It offers a members-injection method for each listed activity
 * class and connects the shared BaseBiTeaActivityInjector entry to those methods. A caller that
 * holds only a BaseBiTeaActivity calls injectBaseBiTeaActivity, which picks an overload from the
 * activity's runtime class. Java resolves inject overloads by static type, so the cast there is
 * what sends a SearchActivity to its own method.
 */
package unnamed;

import com.live.voicebar.app.BaseBiTeaActivity;
import com.live.voicebar.ui.chart.ScatterChartActivity;
import com.live.voicebar.ui.detail.PostDetailActivity;
import com.live.voicebar.ui.history.HistoryActivity;
import com.live.voicebar.ui.main.MainActivity;
import com.live.voicebar.ui.member.InteractiveContentActivity;
import com.live.voicebar.ui.member.detailv5.MemberDetailV5Activity;
import com.live.voicebar.ui.message.ChatActivity;
import com.live.voicebar.ui.search.SearchActivity;
import com.live.voicebar.ui.setting.SettingActivity;
import com.live.voicebar.ui.token.TokenDetailActivity;
import com.live.voicebar.ui.topic.TopicDetailActivity;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The component of an activity. Every activity is injected through its base, HiltBaseActivity:
 * an activity with bindings of its own (SearchActivity) gets its own inject method, the others the
 * one of BaseBiTeaActivity.
 */
public abstract class AppActivityComponent implements ActivityComponent,
    DefaultViewModelFactories.ActivityEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent,
    BaseBiTeaActivityInjector {

  /**
   * Members injection for one activity class: the component assigns that class's injected fields
   * in place and returns nothing.
   */
  public abstract void inject(SearchActivity searchActivity);

  public abstract void inject(TokenDetailActivity tokenDetailActivity);

  public abstract void inject(PostDetailActivity postDetailActivity);

  /**
   * Bound whenever the argument's static type is BaseBiTeaActivity, so only fields declared on
   * that type and its supertypes are filled.
   */
  public abstract void inject(BaseBiTeaActivity baseBiTeaActivity);

  public abstract void inject(HistoryActivity historyActivity);

  public abstract void inject(InteractiveContentActivity interactiveContentActivity);

  public abstract void inject(TopicDetailActivity topicDetailActivity);

  public abstract void inject(MemberDetailV5Activity memberDetailV5Activity);

  public abstract void inject(MainActivity mainActivity);

  public abstract void inject(ChatActivity chatActivity);

  public abstract void inject(SettingActivity settingActivity);

  public abstract void inject(ScatterChartActivity scatterChartActivity);

  @Override
  public void injectBaseBiTeaActivity(BaseBiTeaActivity activity) {
    // Runtime check: without the cast, inject(activity) would always bind to the BaseBiTeaActivity
    // overload. A SearchActivity takes this branch. Any other activity takes the else branch, even
    // one that has its own inject overload above.
    if (activity instanceof SearchActivity) {
      inject((SearchActivity) activity);
    } else {
      inject(activity);
    }
  }
}
