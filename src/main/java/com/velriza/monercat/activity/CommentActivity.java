/*
 * Shows one ad's details above its list of user comments and lets the user post a new comment.
 * initView reads the ad data passed in the Intent as JSON and takes ad_id from it to key both
 * server requests. It builds a header row from the same data and then requests the comment list.
 * The response callback replaces mItems with the parsed list and attaches a fresh adapter. Posting
 * appends the comment to mItems right away and sends it to the server separately. When the list is
 * empty a footer hint row is shown. ListViewAdapter's notifyDataSetChanged override removes that
 * hint once any comment exists.
 */
package com.velriza.monercat.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranelix.baseframe.Utils;
import com.velriza.monercat.R;
import com.velriza.monercat.activity.contentview.CommentContentView;
import com.velriza.monercat.customview.AlignTextView;
import com.velriza.monercat.customview.BZProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

public class CommentActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // rootView must be assigned before initView runs, because the overridden findViewById
        // below searches only rootView.
        super.onCreate(savedInstanceState);
        setNavicationTitle("评论");
        rootView = (CommentContentView) View.inflate(this, R.layout.comment_text_layout, null);
        setTitleModeContentView(rootView);
        initView();
    }

    /**
     * Hint row shown only when the server returns no comments. It is kept in a field so
     * removeFooterView can detach it later.
     */
    private TextView mFooterTextView;

    /**
     * Builds a 30dp-high, centred grey text row. It is appended as a list footer, so it sits after
     * the header and after any comment rows.
     */
    private void setFooterView() {
        mFooterTextView = new TextView(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.dip2px(30, this));
        mFooterTextView.setLayoutParams(params);
        mFooterTextView.setGravity(Gravity.CENTER);
        mFooterTextView.setTextColor(Color.parseColor("#808080"));
        mFooterTextView.setText("发表评论可获得积分哦!快来写第一个评论吧!");
        mListView.addFooterView(mFooterTextView);
    }

    private ListView mListView;
    private EditText mCommentEditText;
    private Button mCommentButton;
    /**
     * Comment rows, each a map with createdate, userid and content keys. It stays null until the
     * list response arrives or the first comment is posted.
     */
    private List<Map<String, String>> mItems;
    private String mAdId;
    /**
     * Also null until then. The post handler treats a null adapter as the sign that no list has
     * been set up yet.
     */
    private ListViewAdapter mListViewAdapter;

    /**
     * Expects the Intent extra to hold a flat JSON object of string values. ad_id from it keys
     * both the list request and the comment post.
     */
    private void initView() {
        String mDataJson = getIntent().getStringExtra("INTENT_AD_DATA_MAP_JSON");
        Type type = new TypeToken<Map<String,String>>(){}.getType();
        Map<String,String> data = new Gson().fromJson(mDataJson,type);
        mAdId = data.get("ad_id");
        mListView = (ListView) findViewById(R.id.comment_listview);
        mListView.setDivider(null);
        mCommentEditText = (EditText) findViewById(R.id.comment_edittext);
        mCommentButton = (Button) findViewById(R.id.comment_button);
        // While the input box has focus, the list jumps toward the end so recent comments stay
        // visible. When focus leaves, it returns to position 0, the ad header.
        mCommentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    // Before any list data exists there is nothing to scroll to, so the jump is
                    // skipped.
                    if (mItems!=null)
                    mListView.setSelection(mItems.size()-1);
                }else {
                    mListView.setSelection(0);
                }
            }
        });
        mCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = mCommentEditText.getText().toString();
                // Input that is empty or only whitespace posts nothing. Otherwise the untrimmed
                // text is both stored and sent.
                if (!TextUtils.isEmpty(content.trim())){
                    Map<String,String>map = new HashMap<String, String>();
                    // Stamps the local copy with the device's current time in the same yyyy-MM-dd
                    // HH:mm:ss pattern shown for server rows.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    String dateStr = sdf.format(new Date(System.currentTimeMillis()));
                    map.put("createdate",dateStr);
                    map.put("userid",getHttpResponseProxy().getUserId());
                    map.put("content",content);
                    // If the post happens before any list response, the list and adapter are
                    // created here so the new comment appears at once. A later list response
                    // replaces mItems entirely.
                    if (mListViewAdapter == null){
                        mItems = new ArrayList<Map<String, String>>();
                        mListViewAdapter = new ListViewAdapter();
                        mListView.setAdapter(mListViewAdapter);
                    }
                    mItems.add(map);
                    // Goes through the adapter's override, which removes the "be the first" footer
                    // now that mItems is not empty.
                    mListViewAdapter.notifyDataSetChanged();
                    //发送请求到服务器
                    sendRequestCommentToServer(content);
                    mListView.setSelection(mItems.size()-1);

                }
                // Runs whether or not anything was posted, so tapping the button always closes the
                // keyboard.
                hideKeyBoard();
            }
        });
        String imageUrl = data.get("ad_image");
        String title = data.get("ad_title");
        String clickCount = data.get("clicknum");
        String favCount = data.get("favnum");
        String commentCount = data.get("commentnum");
        View view = View.inflate(this,R.layout.ad_list_item,null);
        HeaderViewHolder header = new HeaderViewHolder();
        header.itemBrowseCountText = (TextView) view.findViewById(R.id.itemBrowseCountText);
        header.itemCommentCountText = (TextView) view.findViewById(R.id.itemCommentCountText);
        header.itemFavoriteCountText = (TextView) view.findViewById(R.id.itemFavoriteCountText);
        header.itemImage = (ImageView) view.findViewById(R.id.itemImage);
        header.itemTitleText = (TextView) view.findViewById(R.id.itemTitleText);
        // Concatenating with "" turns a missing count into the text "null" instead of throwing.
        header.itemBrowseCountText.setText(""+clickCount);
        header.itemCommentCountText.setText(""+commentCount);
        header.itemFavoriteCountText.setText(""+favCount);
        header.itemTitleText.setText(title);
        // The image is loaded asynchronously through rootView's bitmap loader into the header's
        // ImageView.
        rootView.getFinalBitmap(false).display(header.itemImage,imageUrl);
        // The header is added before any setAdapter call, which older platform versions require
        // for list header views.
        mListView.addHeaderView(view);
        //显示进度条
        BZProgressDialog.showProgressDialog(this,null);
        //发起请求
        sendRequest();

    }
    /**
     * On a failed request the spinner shown by initView is closed and an error dialog is shown
     * instead.
     */
    @Override
    public void onNetError(String error, int responseCode) {
        super.onNetError(error, responseCode);
        rootView.showNetErrorDialog();
        BZProgressDialog.hideProgressDialog();
    }

    @Override
    public void onCommentListResponse(String json) {
        super.onCommentListResponse(json);
        BZProgressDialog.hideProgressDialog();
        // The parsed server list wholly replaces mItems, including any comment posted locally
        // before the response. A new adapter is then attached.
        mItems = rootView.getListForJson(json);
        mListViewAdapter = new ListViewAdapter();
        mListView.setAdapter(mListViewAdapter);
        // With zero comments the hint footer is added; otherwise any earlier footer is detached.
        if (mItems.size()==0){
            setFooterView();
        }else {
            removeFooterView();
        }
    }

    private void removeFooterView() {
        // Does nothing if no footer was ever created.
        if (mFooterTextView!=null){
            mListView.removeFooterView(mFooterTextView);
        }
    }

    /**
     * The ad id is sent under the key businesskey, unlike the list request's ad_id. Nothing in
     * this class reacts to the post's response.
     */
    private void sendRequestCommentToServer(String content) {
        AjaxParams params = getHttpResponseProxy().getAjaxParams();
        params.put("businesskey",mAdId);
        params.put("content",content);
        getHttpResponseProxy().sendRequestForServer_commitCommentContent(params);
    }

    private void sendRequest() {
        AjaxParams ajaxParams = getHttpResponseProxy().getAjaxParams();
        ajaxParams.put("ad_id",mAdId);
        getHttpResponseProxy().sendRequestForServer_commentlist(ajaxParams);
    }


    private CommentContentView rootView;
    /**
     * Limits every view lookup in this activity to rootView, so it can't be called before onCreate
     * assigns rootView.
     */
    @Override
    public View findViewById(int id) {
        return rootView.findViewById(id);
    }


    /**
     * Reads mItems directly, so mItems must be non-null whenever this adapter is attached.
     * Positions here exclude the list header.
     */
    class ListViewAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Each data refresh also re-checks the footer. As soon as mItems has a row, the empty-list
         * hint is removed.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (mItems.size()>0){
                removeFooterView();
            }
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Row views are recycled. A new row is inflated and its child views are cached in a
            // ViewHolder tag only when no convertView is given.
            if (convertView == null){
                holder = new ViewHolder();
                convertView = View.inflate(CommentActivity.this, R.layout.list_comment_item, null);
                holder.commentContentText = (AlignTextView) convertView.findViewById(R.id.commetn_contenttext);
                holder.commentNickText = (TextView) convertView.findViewById(R.id.comment_nickname);
                holder.commentTime = (TextView) convertView.findViewById(R.id.comment_time);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (mItems.size()>0){
                Map<String, String> dataMap = mItems.get(i);
                String commentTimeText = dataMap.get("createdate");
                String commentContentText =  dataMap.get("content");
                // The nickname field shows the raw userid value from the row map.
                String commentNickText = dataMap.get("userid");
                holder.commentContentText.setText(commentContentText);
                holder.commentContentText.setRetract(false);
                holder.commentNickText.setText(commentNickText);
                holder.commentTime.setText(commentTimeText);
            }
            return convertView;
        }
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    static class ViewHolder{
        public AlignTextView commentContentText;
        public TextView commentNickText;
        public TextView commentTime;
    }

    /**
     * Used once in initView to group the header row's views while they are filled.
     */
    static class HeaderViewHolder {
        TextView itemTitleText;
        TextView itemBrowseCountText;
        TextView itemFavoriteCountText;
        TextView itemCommentCountText;
        ImageView itemImage;
    }
}
