/*
 * Lists the ads of one category and lets the user switch category or open an ad. The category key
 * and title arrive as intent extras. sendRequest shows a progress dialog and asks the
 * HttpResponseProxy for the list; onListForClassifyResponse or onNetError hides the dialog again.
 * The content view turns the JSON into a list of string maps that both AdItemListAdapter and
 * onItemClick read, so a row's position is also its index into mItems. Buttons in class_linear
 * carry category keys in their tags, and tapping one reloads the list and recolours the buttons.
 */
package com.velriza.monercat.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velriza.monercat.R;
import com.velriza.monercat.activity.contentview.ClassifyListContentView;
import com.velriza.monercat.customview.BZProgressDialog;
import com.velriza.monercat.customview.RoundImageView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

public class ClassifyListActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {
    /**
     * Content view inflated in onCreate. Besides holding the layout, it parses responses, supplies
     * the image loader and shows the network-error dialog.
     */
    private ClassifyListContentView rootView;

    private ListView mClassifyListView;

    /**
     * Category key from the launching intent, set once in onCreate and used for the first request
     * and the initial button highlight.
     */
    private String mCatKey;

    /**
     * Rows currently shown. The list is replaced only by a non-empty response, and onItemClick
     * reads it by position.
     */
    private List<Map<String, String>> mItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCatKey = getIntent().getStringExtra("INTENT_KEY_CALSSIFY_CATKEY");
        String title = getIntent().getStringExtra("INTENT_KEY_CALSSIFY_TITLE");
        sendRequest(mCatKey);
        rootView = (ClassifyListContentView) View.inflate(this, R.layout.classify_list_layout, null);
        mClassifyListView = (ListView) rootView.findViewById(R.id.classify_listview);
        mClassifyListView.setOnItemClickListener(this);
        setNavicationTitle(title);
        // rootView is set as content before class_linear is looked up below with the activity's
        // findViewById.
        setTitleModeContentView(rootView);


        // 点击标签进行切换
        final LinearLayout classLinear = (LinearLayout) findViewById(R.id.class_linear);
        // 设置快捷分类按钮的点击事件
        for (int i = 0; i < classLinear.getChildCount(); i++) {
            final Button button = (Button) classLinear.getChildAt(i);
            String str = (String) button.getTag();
            // Each button's tag holds a category key. The button whose key equals mCatKey gets the
            // highlight colour and the rest get the muted colour.
            if (mCatKey.equals(str)) {
                button.setTextColor(Color.parseColor("#FF4070"));
            } else {
                button.setTextColor(Color.parseColor("#AAAAAA"));
            }
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tap sets the title to the button's text and requests that category. It
                    // then highlights this button and mutes every button whose tag differs from
                    // its key.
                    final Button b = (Button) v;
                    String classKey = (String) b.getTag();
                    setNavicationTitle(b.getText().toString());
                    sendRequest(classKey);
                    b.setTextColor(Color.parseColor("#FF4070"));
                    for (int j = 0; j < classLinear.getChildCount(); j++) {
                        Button b2 = (Button) classLinear.getChildAt(j);
                        String btag = (String) b2.getTag();
                        if (!classKey.equals(btag)) {
                            b2.setTextColor(Color.parseColor("#AAAAAA"));
                        }
                    }

                }
            });
        }
    }

    // 向服务端发送请求
    private void sendRequest(String catKey) {
        // The progress dialog shown here is hidden in onListForClassifyResponse or onNetError,
        // whichever callback the proxy delivers.
        BZProgressDialog.showProgressDialog(this, null);
        // Parameters are taken from the proxy on each call, and the category key is sent as
        // "type".
        AjaxParams params = getHttpResponseProxy().getAjaxParams();
        params.put("type", catKey);
        getHttpResponseProxy().sendRequestForServer_ListForClassify(params);
    }

    // 分类列表数据
    @Override
    public void onListForClassifyResponse(String responseJson) {
        super.onListForClassifyResponse(responseJson);
        BZProgressDialog.hideProgressDialog();
        // An empty result leaves mItems and the current adapter unchanged, so the rows already
        // shown stay. A non-empty result replaces both with a new adapter.
        List<Map<String, String>> items = rootView.getListForJson(responseJson);

        if (items.size() > 0) {
            mItems = items;
            mClassifyListView.setAdapter(new AdItemListAdapter(mItems));
        }

    }

    @Override
    public void onNetError(String error, int responseCode) {
        super.onNetError(error, responseCode);
        BZProgressDialog.hideProgressDialog();
        // After the progress dialog is hidden, the content view shows its own network-error
        // dialog.
        rootView.showNetErrorDialog();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(ClassifyListActivity.this, PrivilegeDetailTitleActivity.class);// 跳转优惠详情
        // position indexes mItems, the same list the current adapter was built from.
        Map<String, String> data = mItems.get(position);
        // 将数据转为json
        String dataStr = new Gson().toJson(data);
        i.putExtra("INTENT_AD_DATA_MAP_JSON", dataStr);

        // Umeng
        HashMap<String, String> m = new HashMap<String, String>();
        // The row's "umeng" value is reported as clientName with the ad_click_count event before
        // the detail screen opens.
        String umeng = data.get("umeng");
        m.put("clientName", umeng);
        MobclickAgent.onEvent(ClassifyListActivity.this, "ad_click_count", m);
        startActivity(i);
    }

    public class AdItemListAdapter extends BaseAdapter {

        /**
         * The constructor replaces this default with the caller's list and keeps that reference,
         * so getCount and getView read whatever that list holds.
         */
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
            ViewHolder holder = null;
            // A row is inflated only when no recycled view is passed in. Its child views are then
            // found once and cached in a ViewHolder stored as the view's tag, which later calls
            // read back.
            if (convertView == null) {
                convertView = View.inflate(ClassifyListActivity.this, R.layout.ad_list_item, null);
                holder = new ViewHolder();
                holder.itemBrowseCountText = (TextView) convertView.findViewById(R.id.itemBrowseCountText);// 广告浏览次数
                holder.itemCommentCountText = (TextView) convertView.findViewById(R.id.itemCommentCountText);// 评论次数
                holder.itemFavoriteCountText = (TextView) convertView.findViewById(R.id.itemFavoriteCountText);// 收藏次数
                holder.itemImage = (RoundImageView) convertView.findViewById(R.id.itemImage);// 广告图片
                holder.itemTitleText = (TextView) convertView.findViewById(R.id.itemTitleText);// 广告标题

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (items.size() > 0) {
                Map<String, String> item = items.get(position);

                // Each row reads the image URL, the title and the click, favourite and comment
                // counts from its map by fixed keys.
                String adImageUrl = item.get("ad_image");
                String adTitle = item.get("ad_title");
                String clicknum = item.get("clicknum");
                String favnum = item.get("favnum");
                String commentnum = item.get("commentnum");

                holder.itemBrowseCountText.setText("" + clicknum);
                holder.itemCommentCountText.setText("" + commentnum);
                holder.itemFavoriteCountText.setText("" + favnum);
                holder.itemTitleText.setText(adTitle);

                // Loads the row's image into its RoundImageView through the content view's bitmap
                // loader.
                rootView.getFinalBitmap(false).display(holder.itemImage, adImageUrl);

            }
            return convertView;
        }

    }

    /**
     * Static, so holders keep no reference to the activity. One instance per inflated row caches
     * that row's five child views.
     */
    static class ViewHolder {
        TextView itemBrowseCountText;// 广告浏览次数
        TextView itemCommentCountText;// 评论数
        TextView itemFavoriteCountText;// 收藏数
        TextView itemTitleText;// 广告标题
        RoundImageView itemImage;// 广告图片
    }

}
