/*
 * Builds the home tab as a pull-to-refresh list of ad items under a header. The header holds a
 * banner pager with a page indicator, a two-page category pager and a row of featured slots. When
 * the header is built, cached JSON for the banners and the list fills the screen. A pull down then
 * asks the server for page one of the list plus the banners and a message, and a pull up asks for
 * the next list page. The response callbacks replace or extend the shared lists mBannerItems and
 * mAdItems, cache the raw replies and rebuild adapters, and the banner, row and slot click
 * handlers read those lists by position to open detail, web, category or search screens and send
 * analytics events.
 */
package com.velriza.monercat.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranelix.baseframe.Utils;
import com.velriza.monercat.R;
import com.velriza.monercat.activity.ClassifyListActivity;
import com.velriza.monercat.activity.Html5Activity;
import com.velriza.monercat.activity.PrivilegeDetailTitleActivity;
import com.velriza.monercat.activity.SerachActivity;
import com.velriza.monercat.customview.PageControlView;
import com.velriza.monercat.customview.RoundImageView;
import com.velriza.monercat.utils.Logger;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

public class Tab1RelativeLayout extends BaseTabRelativeLayout {

    /**
     * Header inflated in setHeaderView and added to the list; the banner pager, category pager,
     * featured slots and page indicator all live inside it.
     */
    private RelativeLayout mHeaderView;
    /**
     * Banner pager; its current page index is also the index into mBannerItems that banner clicks
     * read.
     */
    private ViewPager headerViewPager;
    private MyViewPagerAdapter mBannerAdapter;
    private PageControlView mControlView;

    /**
     * Ad rows for the list; the same list object is handed to mAdItemsAdapter, so appending here
     * and notifying the adapter shows the new rows.
     */
    private List<Map<String, String>> mAdItems;
    /**
     * Banner entries; page i of headerViewPager shows entry i, so this list and the banner views
     * must keep the same length and order.
     */
    private List<Map<String, String>> mBannerItems;
    private AdItemListAdapter mAdItemsAdapter;

    /**
     * Page number sent with each list request, worked out by notifyPageIndex just before sending.
     */
    private int currentPageIndex = 1;
    /**
     * Set by the pull callbacks before sendRequest; true means a refresh from page one, false
     * means loading more rows, and the list reply handler branches on it.
     */
    private boolean isPull;

    /**
     * Category pager whose two pages are the class_1 and class_2 layouts built in setHeaderView.
     */
    private ViewPager vClassPager;

    public Tab1RelativeLayout(Context context) {
        super(context);
    }

    public Tab1RelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Lets the list fire both pull-down and pull-up callbacks, opens the detail screen at once
     * when the starting intent carries push content, then builds the header, which also loads the
     * cached data.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        mPullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        String push = getActivity().getIntent().getStringExtra("pushContent");
        if (!TextUtils.isEmpty(push)) {
            onPushClick(push);
        }

        setHeaderView();
    }

    /**
     * Assumes pages of ten rows. A refresh always asks for page 1; for more rows, a local count
     * that is a multiple of ten asks for the following page, e.g. 20 rows gives 20 / 10 + 1 = 3
     * and 0 rows gives page 1.
     */
    private void notifyPageIndex() {
        if (isPull) {
            // 如果是从新刷新 set 查询的广告从第一页开始
            currentPageIndex = 1;
        } else {
            // 如果是加载更多
            // 本地的数量是10的整数倍 说明可能还有更多 请求下一页
            if (mAdItems.size() % 10 == 0) {
                currentPageIndex = mAdItems.size() / 10 + 1;
            } else {
                // A count that is not a multiple of ten is treated as ending on a partial page, so
                // a fixed page number is sent instead of the next one.
                currentPageIndex = 5000;
            }
        }
    }

    /**
     * The page index must be updated before it is written into the params; a refresh also asks for
     * the banners and the message, while loading more asks only for the next list page.
     */
    private void sendRequest() {
        notifyPageIndex();
        AjaxParams params = getHttpResponseProxy().getAjaxParams();
        params.put("page", currentPageIndex + "");

        if (isPull) {
            // 刷新 +　banner请求 + 消息请求
            getHttpResponseProxy().sendRequestForServer_tab1_tableList(params);
            getHttpResponseProxy().sendRequestForServer_tab1_bannerList(null);

            getHttpResponseProxy().sendRequestForServer_tab1_message(null);
        } else {
            // 加载更多 请求
            getHttpResponseProxy().sendRequestForServer_tab1_tableList(params);
        }
    }

    /**
     * Stops the refresh indicator first so the list is not left in its refreshing state while the
     * error dialog shows.
     */
    @Override
    public void onNetError(String error, int code) {
        super.onNetError(error, code);
        endRefresh();
        //网络出错 显示警告界面
        showNetErrorDialog();
    }

    /**
     * Handles both refresh and load-more replies, choosing by isPull, which still holds the value
     * set by the pull that sent the request.
     */
    @Override
    public void onTab1_tableListResponse(String responseJson) {
        super.onTab1_tableListResponse(responseJson);

        // Appending is enough because mAdItemsAdapter holds the same list object as mAdItems.
        if (!isPull) {
            // 不是刷新就是 加载更多
            mAdItems.addAll(getListForJson(responseJson));
            mAdItemsAdapter.notifyDataSetChanged();
        } else {
            // Only refresh replies are cached here, so the cached list is page one, which
            // initDatasForCache shows on the next start.
            setCacheForKey("tab1list", responseJson);

            mAdItems = getListForJson(responseJson);
            // A new adapter is needed because mAdItems now points to a new list that the old
            // adapter does not hold.
            mAdItemsAdapter = new AdItemListAdapter(mAdItems);
            mPullToRefreshListView.getRefreshableView().setAdapter(mAdItemsAdapter);
            
            //专题
            List<Map<String, String>> data2 = getDomainDataJson(responseJson).getData1();

            // Featured slots come from the data1 part of the same reply; slot i takes entry i.
            LinearLayout jingPinList = (LinearLayout) mHeaderView.findViewById(R.id.jingpin_list);// 精品列表
            //数量与精品位置不一致时不填充
            if (data2.size() != jingPinList.getChildCount()) {
                // The early return skips the endRefresh at the end of the method, so it is called
                // here too; the slots keep whatever they showed before.
                endRefresh();
                
                return;
            }

            for (int i = 0; i < jingPinList.getChildCount(); i++) {
                // 获取每一个精品位置拿到对应的值并进行赋值
                View v = jingPinList.getChildAt(i);
                // Children that are not RelativeLayouts are skipped but still use up an index, so
                // the entry at that index is left unused.
                if (v instanceof RelativeLayout) {
                    TextView title = (TextView) v.findViewById(R.id.title);
                    ImageView image = (ImageView) v.findViewById(R.id.image);

                    // Captured as final so each slot's click listener sends its own entry,
                    // serialised to JSON, to the detail screen.
                    final Map<String, String> data = data2.get(i);

                    String dataTitle = data.get("umeng");
                    String dataImageUrl = data.get("ad_icon");
                    title.setText(dataTitle);
                    getFinalBitmap(false).display(image, dataImageUrl);
                    v.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String dataJson = new Gson().toJson(data);

                            Intent intent = new Intent(getActivity(), PrivilegeDetailTitleActivity.class);
                            intent.putExtra("INTENT_AD_DATA_MAP_JSON", dataJson);
                            getActivity().startActivity(intent);
                        }
                    });
                }
            }

            // 专题结束

        }

        // Reached by the load-more branch and by a refresh whose slot count matched.
        endRefresh();

    }

    @Override
    public void onTab1_bannerListResponse(String responseJson) {
        super.onTab1_bannerListResponse(responseJson);
        // A non-empty banner reply replaces the list; an empty one keeps the banners shown and the
        // items they index. The reply is then cached for initDatasForCache on the next start.
        List<Map<String, String>> items = getListForJson(responseJson);// 轮播图数据
        if (items.size() > 0) {
            mBannerItems = items;
        }

        initBannerList();
        setCacheForKey("tab1bannerlist", responseJson);

    }

    /**
     * 装载数据源
     */
    private void initBannerList() {
        // With no banner entries the pager keeps its old adapter and the indicator is not reset.
        if (mBannerItems.size() > 0) {
            List<View> views = new ArrayList<View>();
            for (int i = 0; i < mBannerItems.size(); i++) {
                // One ImageView per entry; its picture is loaded later by
                // MyViewPagerAdapter.instantiateItem from mBannerItems at the same position.
                ImageView image = new ImageView(getContext());
                image.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reads the pager's current page rather than the loop index; the two match
                        // because page i holds view i.
                        Map<String, String> data = mBannerItems.get(headerViewPager.getCurrentItem());
                        String jsonData = new Gson().toJson(data);

                        Intent intent = new Intent(getActivity(), PrivilegeDetailTitleActivity.class);
                        intent.putExtra("INTENT_AD_DATA_MAP_JSON", jsonData);
                        
                        //统计事件
                        Map<String, String> map = new HashMap<String, String>();
                        String clientName = data.get("umeng");
                        map.put("clientName", clientName);
                        MobclickAgent.onEvent(getActivity(), "ad_click_count", map);
                        
                        // An entry whose ad_yhq_type is 4 opens its ad_url in the web screen
                        // instead of the detail screen; the analytics event above is sent in both
                        // cases.
                        if (Integer.parseInt(data.get("ad_yhq_type")) == 4) {
                            Intent in = new Intent(getActivity(), Html5Activity.class);
                            String ad_url = data.get("ad_url");
                            in.putExtra("INTENT_URL", ad_url);
                            in.putExtra("INTENT_CLIENT_NAME", clientName);
                            getActivity().startActivity(in);
                            return;
                        } else {
                            getActivity().startActivity(intent);
                        }
                    }
                });
                // FIT_XY stretches each banner picture to fill its whole page.
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                views.add(image);
            }

            mBannerAdapter = new MyViewPagerAdapter(views);
            headerViewPager.setAdapter(mBannerAdapter);
            // A list reply in the same frame detaches the header; a detached pager fills its pages on its next layout.
            headerViewPager.requestLayout();

            // The indicator is reset with the new page count; the banner page listener in
            // setHeaderView then moves its current index.
            mControlView.resetView(mBannerItems.size(), getContext());
        }

    }

    /**
     * Adds the page indicator to the header, centred horizontally, 20 dp tall and 100 dp below the
     * header top; it must exist before initBannerList runs, since that calls resetView on it.
     */
    private void setControlView() {
        mControlView = new PageControlView(getContext());
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Utils.dip2px(20, getContext()));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = Utils.dip2px(100, getContext());
        mControlView.setLayoutParams(params);
        mHeaderView.addView(mControlView);
    }

    /**
     * Widths and heights are read when this is called, so views not yet laid out report zero and
     * turn about their top-left corner.
     */
    private void start3dAnimation(List<View> views) {
        for (View v : views) {
            rotateAnim(v.getWidth(), v.getHeight(), v);
        }

    }

    // 3d
    private void rotateAnim(float viewWidth, float viewHeight, View view) {
        // Spins the view one full turn backwards about the vertical axis through its centre over
        // 1.5 seconds, slowing toward the end; fill-after keeps the last frame applied.
        final float centerX = viewWidth / 2.0f;
        final float centerY = viewHeight / 2.0f;
        final Rotate3dAnimation rotation =
                new Rotate3dAnimation(0, -360, centerX, centerY, 310.0f, false);
        rotation.setDuration(1500);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new DecelerateInterpolator());

        view.startAnimation(rotation);
    }

    /**
     * 分类信息对应的vo类
     */
    class ClassifyItem {
        /**
         * The label is passed to the category screen and to the analytics event, and catKey is the
         * category key sent with it.
         */
        public String title;// name
        public String catKey;
    }

    private void setHeaderView() {
        // Inflated without a parent; it is attached later by addHeaderView near the end of this
        // method.
        mHeaderView = (RelativeLayout) View.inflate(getContext(), R.layout.home_list_headerview, null);
        headerViewPager = (ViewPager) mHeaderView.findViewById(R.id.headerViewPager);

        vClassPager = (ViewPager) mHeaderView.findViewById(R.id.class_viewpager);
        LinearLayout class1 = (LinearLayout) View.inflate(getContext(), R.layout.class_1, null);
        LinearLayout class2 = (LinearLayout) View.inflate(getContext(), R.layout.class_2, null);

        final List<View> views = new ArrayList<View>();
        views.add(class1);
        views.add(class2);

        // logo 条目数据
        LinearLayout child1 = (LinearLayout) class1.getChildAt(0);
        // child1 and child2 are the two rows of the first category page and child3 the single row
        // of the second; each row must hold only RelativeLayout children, at most four, since
        // child i is bound to item i of its list.
        LinearLayout child2 = (LinearLayout) class1.getChildAt(1);
        // logo 条目数据
        LinearLayout child3 = (LinearLayout) class2.getChildAt(0);

    
      // Fixed categories, each pairing a label with the key the category screen receives; rows one
      // and two fill page one, row three fills page two.
      ArrayList<ClassifyItem> row1Items = new ArrayList<ClassifyItem>();
        ClassifyItem p1 = new ClassifyItem();
        p1.title = "小吃货";
        p1.catKey = "0";
        ClassifyItem p2 = new ClassifyItem();
        p2.title = "嗨翻天";
        p2.catKey = "8";
        ClassifyItem p3 = new ClassifyItem();
        p3.title = "了生活";
        p3.catKey = "2";
        ClassifyItem p4 = new ClassifyItem();
        p4.title = "游天下";
        p4.catKey = "1";
        row1Items.add(p1);
        row1Items.add(p2);
        row1Items.add(p3);
        row1Items.add(p4);

        //第一页的第2行
       ArrayList<ClassifyItem> row2Items = new ArrayList<ClassifyItem>();
        ClassifyItem p21 = new ClassifyItem();
        p21.title = "e购物";
        p21.catKey = "9";
        
        ClassifyItem p22 = new ClassifyItem();
        p22.title = "车保姆";
        p22.catKey = "10";
        
        ClassifyItem p23 = new ClassifyItem();
        p23.title = "惠出行";
        p23.catKey = "6";
        ClassifyItem p24 = new ClassifyItem();
        p24.title = "要开房";
        p24.catKey = "3";
        row2Items.add(p21);
        row2Items.add(p22);
        row2Items.add(p23);
        row2Items.add(p24);

        //第2页 第1行
       ArrayList<ClassifyItem> row3Items = new ArrayList<ClassifyItem>();
               
        ClassifyItem p31 = new ClassifyItem();
        p31.title = "喜洋洋";
        p31.catKey = "4";
        
        ClassifyItem p32 = new ClassifyItem();
        p32.title = "涨姿势";
        p32.catKey = "7";
        
        ClassifyItem p33 = new ClassifyItem();
        p33.title = "小财迷";
        p33.catKey ="5";
        
        ClassifyItem p34 = new ClassifyItem();
        p34.title = "其他优惠";
        p34.catKey = "1000";
        
        row3Items.add(p31);
        row3Items.add(p32);
        row3Items.add(p33);
        row3Items.add(p34);
        
        //将对应的数据源 添加至 控件上
        for (int i = 0; i < child1.getChildCount(); i++) {
            RelativeLayout rel = (RelativeLayout) child1.getChildAt(i);
            // The item rides on the view's tag, so each listener reads its item back from the
            // clicked view instead of capturing the loop index.
            rel.setTag(row1Items.get(i));
            rel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClassifyItem item = (ClassifyItem) v.getTag();
                    Logger.i("FK", item.title);
                    startClassActivity(item);
                }
            });
            
        }

        for (int i = 0; i < child2.getChildCount(); i++) {
            RelativeLayout rel = (RelativeLayout) child2.getChildAt(i);
            rel.setTag(row2Items.get(i));
            rel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClassifyItem item = (ClassifyItem) v.getTag();
                    Logger.i("FK", item.title);
                    startClassActivity(item);
                }
            });
        }

        for (int i = 0; i < child3.getChildCount(); i++) {
            RelativeLayout rel = (RelativeLayout) child3.getChildAt(i);
            rel.setTag(row3Items.get(i));
            rel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClassifyItem item = (ClassifyItem) v.getTag();
                    Logger.i("FK", item.title);
                    startClassActivity(item);
                }
            });
        }

        // 分类翻页按钮
        final Button leftButton = (Button) mHeaderView.findViewById(R.id.tab_1_leftbutton);
        final Button rightButton = (Button) mHeaderView.findViewById(R.id.tab_1_rightbutton);

        // The arrow buttons jump between the two category pages; the page listener below fades out
        // the button for the page already shown, e.g. on page 0 the left button goes transparent
        // and the right one appears.
        leftButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                vClassPager.setCurrentItem(0);
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                vClassPager.setCurrentItem(1);
            }
        });

        // Reuses the banner adapter class; these pages are LinearLayouts, so instantiateItem adds
        // them without loading a picture.
        vClassPager.setAdapter(new MyViewPagerAdapter(views));

        vClassPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            @SuppressLint("NewApi")
            public void onPageSelected(int index) {
                if (index == 0) {
                    leftButton.animate().alpha(0f).setDuration(500).start();
                    rightButton.animate().alpha(1f).setDuration(500).start();
                } else {
                    leftButton.animate().alpha(1f).setDuration(500).start();
                    rightButton.animate().alpha(0f).setDuration(500).start();
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 设置头部viewpager及页码
        setControlView();
        // Keeps the indicator's current page in step with the banner pager.
        headerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                mControlView.setCurrentPageIndex(index);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // listview添加头部
        mPullToRefreshListView.getRefreshableView().addHeaderView(mHeaderView);

        // 装载缓存的数据到界面上 刷新数据时覆盖缓存 并装载界面
        initDatasForCache();

    }

    /**
     * 装载缓存数据到界面上
     */
    private void initDatasForCache() {
        // Runs at the end of setHeaderView, so headerViewPager and mControlView already exist for
        // initBannerList; it also sets both lists before any server reply, which the reply
        // handlers then replace or append to.
        mBannerItems = getListCacheForKey("tab1bannerlist");// 轮播图
        mAdItems = getListCacheForKey("tab1list");// ListView
        initBannerList();
        mAdItemsAdapter = new AdItemListAdapter(mAdItems);
        mPullToRefreshListView.getRefreshableView().setAdapter(mAdItemsAdapter);
    }

    @Override
    public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<android.widget.ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Marks a refresh before sendRequest so the page index and the reply handler both take the
        // refresh path.
        isPull = true;
        sendRequest();
    }

    @Override
    public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<android.widget.ListView> refreshView) {
        super.onPullUpToRefresh(refreshView);
        // Marks a load of more rows; the next list reply is appended to mAdItems.
        isPull = false;
        sendRequest();
    }

    @Override
    public void onLeftNavicationButtonClick(View view) {
        super.onLeftNavicationButtonClick(view);

        // 签到
        if (!isUserIdEmpty()) {
            // Sign-in and the device token request happen only when a user id is present.
            sendRequestSignIn();
            getMainActivity().getDeviceToken();

        }

    }

    /**
     * Sends the sign-in request with no extra params; the reply arrives in onSignInResponse.
     */
    private void sendRequestSignIn() {
        // request sign in
        getHttpResponseProxy().sendRequestForServer_SignIn(null);

    }

    /**
     * Shows a fixed success message; the reply body is not read here.
     */
    @Override
    public void onSignInResponse(String responseJson) {
        super.onSignInResponse(responseJson);

        // 提示签到成功
        showDefaultHintDialog("签到成功!"
                + "积分已经放入您的账户!"
                + "一天只能签到一次哦!");

    }



    @Override
    public void onRightNavicationButtonClick(View view) {
        super.onRightNavicationButtonClick(view);
        // 搜索界面
        if (getActivity().getCurrentTabIndex() == 1) {
            // The search screen opens only while tab index 1 is the current tab.
            getActivity().startActivity(new Intent(getContext(), SerachActivity.class));

        }

    }



    /**
     * Holds a row's child views on the row's tag so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        public RoundImageView itemImage;
        public TextView itemTitleText;
        public TextView itemBrowseCountText;
        public TextView itemCommentCountText;
        public TextView itemFavoriteCountText;

    }


    /**
     * Binds mAdItems rows to the ad_list_item layout; the constructor keeps the list it is given,
     * not a copy.
     */
    public class AdItemListAdapter extends BaseAdapter {
        private List<Map<String, String>> items = new ArrayList<Map<String, String>>();

        public AdItemListAdapter(List<Map<String, String>> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            // A row is inflated only when no recycled view is offered; otherwise the holder stored
            // on its tag is reused.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.ad_list_item, null);
                viewHolder = new ViewHolder();

                viewHolder.itemBrowseCountText = (TextView) convertView.findViewById(R.id.itemBrowseCountText);
                viewHolder.itemCommentCountText = (TextView) convertView.findViewById(R.id.itemCommentCountText);
                viewHolder.itemFavoriteCountText = (TextView) convertView.findViewById(R.id.itemFavoriteCountText);
                viewHolder.itemImage = (RoundImageView) convertView.findViewById(R.id.itemImage);
                viewHolder.itemTitleText = (TextView) convertView.findViewById(R.id.itemTitleText);

                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (items.size() > 0) {
                final Map<String, String> data = items.get(position);

                final String ad_image = data.get("ad_image");
                String title = data.get("ad_title");
                String clicknum = data.get("clicknum");
                String favnum = data.get("favnum");
                String commentnum = data.get("commentnum");

                // Counts are turned into text by concatenation, so whatever string the map holds
                // is shown as it is.
                viewHolder.itemBrowseCountText.setText("" + clicknum);
                viewHolder.itemCommentCountText.setText("" + commentnum);
                viewHolder.itemFavoriteCountText.setText("" + favnum);
                viewHolder.itemTitleText.setText(title);
                getFinalBitmap(false).display(viewHolder.itemImage, ad_image, getLoadingBitmap(), getLoadingBitmap());

            }

            return convertView;
        }

    }

    /**
     * listview item根据position做点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent,
            View view,
            int position,
            long id) {
        super.onItemClick(parent, view, position, id);
        // Opens the detail screen for the clicked row with its map as JSON and sends the click
        // event; list positions count header rows, so with one header, position 1 reads mAdItems
        // index 0.
        Intent intent = new Intent(getActivity(), PrivilegeDetailTitleActivity.class);

        // position 包含头部 需减去头部数量
        Map<String, String> data = mAdItems.get(position - mPullToRefreshListView.getRefreshableView().getHeaderViewsCount());

        String clientName = data.get("umeng");
        String jsonData = new Gson().toJson(data);

        // 统计事件
        Map<String, String> map = new HashMap<String, String>();
        map.put("clientName", clientName);
        MobclickAgent.onEvent(getActivity(), "ad_click_count", map);

        intent.putExtra("INTENT_AD_DATA_MAP_JSON", jsonData);
        getActivity().startActivity(intent);
    }

    /**
     * Wraps the push content as the only ad_id entry of a map and sends it to the detail screen
     * under the same extra key the list uses, before the base handler runs.
     */
    @Override
    public void onPushClick(String content) {
        Logger.i("PUSH", "PUSH:收到Push的单利+" + content);

        Map<String, String> map = new HashMap<String, String>();
        map.put("ad_id", content);
        String jsonData = new Gson().toJson(map);

        Intent intent = new Intent(getActivity(), PrivilegeDetailTitleActivity.class);
        intent.putExtra("INTENT_AD_DATA_MAP_JSON", jsonData);
        getActivity().startActivity(intent);
        super.onPushClick(content);
    }

    /**
     * Starts the category list with the item's key and label, then reports the label as an
     * analytics event.
     */
    private void startClassActivity(ClassifyItem item) {
        Intent intent = new Intent(getActivity(), ClassifyListActivity.class);
        intent.putExtra("INTENT_KEY_CALSSIFY_CATKEY", item.catKey);
        intent.putExtra("INTENT_KEY_CALSSIFY_TITLE", item.title);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("classify_name", item.title);
        getActivity().startActivity(intent);
        MobclickAgent.onEvent(getActivity(), "classify_count", map);
    }

    /**
     * 轮播图ViewPager的适配器
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        /**
         * Pages are the given views themselves; each is added when the pager asks for it and
         * removed when the pager drops it, and isViewFromObject matches by identity because
         * instantiateItem returns the view.
         */
        private List<View> mViews;

        public MyViewPagerAdapter(List<View> views) {
            mViews = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pageView = mViews.get(position);
            if (mViews.get(position) instanceof ImageView) {
                ImageView view = (ImageView) pageView;
                // Each page is inserted at index 0 of the pager's children.
                container.addView(view, 0);

                // Relies on image pages having been built from mBannerItems in the same order, so
                // page i loads entry i's ad_image.
                String url = mBannerItems.get(position).get("ad_image");
                getFinalBitmap(false).display(view, url, getLoadingBitmap());
            } else {
                container.addView(pageView, 0);
            }

            return mViews.get(position);
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // The default reports pages as unchanged, so a notify would not rebuild existing
            // pages; new banner data comes with a new adapter from initBannerList.
            return super.getItemPosition(object);
        }
    }

    /**
     * An animation that rotates the view on the Y axis between two specified
     * angles.
     */
    public class Rotate3dAnimation extends Animation {
        private final float mFromDegrees;
        private final float mToDegrees;
        private final float mCenterX;
        private final float mCenterY;
        private final boolean mReverse;
        /**
         * Created in initialize, which the framework calls before frames are drawn, so it exists
         * when applyTransformation runs.
         */
        private Camera mCamera;

        /**
         * Creates a new 3D rotation on the Y axis. The rotation is defined by
         * its start angle and its end angle. Both angles are in degrees. The
         * rotation is performed around a center point on the 2D space,
         * defined by a pair of X and Y coordinates, called centerX and
         * centerY. The depthZ value is not used.
         * 
         * @param fromDegrees the start angle of the 3D rotation
         * @param toDegrees the end angle of the 3D rotation
         * @param centerX the X center of the 3D rotation
         * @param centerY the Y center of the 3D rotation
         * @param reverse true if the translation should be reversed, false
         *            otherwise
         */
        public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX,
                float centerY, float depthZ, boolean reverse) {
            mFromDegrees = fromDegrees;
            mToDegrees = toDegrees;
            mCenterX = centerX;
            mCenterY = centerY;
            mReverse = reverse;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            mCamera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final float fromDegrees = mFromDegrees;
            // Linear blend of the two angles by progress, e.g. from 0 to -360 at progress 0.5
            // gives -180.
            float degrees = fromDegrees
                    + (mToDegrees - fromDegrees) * interpolatedTime;
            final float centerX = mCenterX;
            final float centerY = mCenterY;
            final Camera camera = mCamera;

            final Matrix matrix = t.getMatrix();

            // save and restore leave the camera unchanged between frames, so each frame's matrix
            // holds only that frame's rotation.
            camera.save();
            // mReverse chooses whether the depth offset follows the remaining time or the elapsed
            // time.
            if (mReverse) {
                camera.translate(0, 0, (1 - interpolatedTime) * 0.0f);
            } else {
                camera.translate(0, 0, interpolatedTime * 0.0f);
            }
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();

            // Moving the centre to the origin before the rotation and back after it makes the view
            // turn about (centerX, centerY) instead of its top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);

        }
    }

}
