/*
 * Builds the profile-edit screen by inflating one row per profile field into a vertical container
 * and filling each row from the locally stored UserInfo of the current user. After the rows exist
 * it asks the server for the user's detail. Results from the screens opened for editing come back
 * through onActivityResult, which matches on the request code and either writes the returned
 * "value" extra into the matching row or fetches the detail again. A feed handler and a
 * ListenerRegistry listener are registered in onCreate and removed in onDestroy, and onChanged
 * also fetches the detail again.
 */
package com.lorvelix.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.db.dao.UserInfoDAO;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.entity.UserDetail;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.group.BuddyManager;
import com.lorvelix.listener.ListenerRegistry;
import com.lorvelix.members.activity.SearchTagInfoActivity;
import com.lorvelix.model.UserSession;
import com.lorvelix.network.http.data.AccountRequest;
import com.lorvelix.network.http.data.UserRequest;
import com.lorvelix.network.http.data.result.DepartmentListResultData;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.QdWrapView;
import com.lorvelix.utils.ActivityTransitions;
import com.lorvelix.utils.AssetUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditInfoListActivity extends QDActivity implements View.OnClickListener,ListenerRegistry.Listener{

    View bottomLine;
    private View nameView;
    private View sexView;
    private View campusView;
    View campusDeptView;
    private View gradeView;
    View highSchoolView;
    private View astroAgeView;
    View brandView;
    View starView;
    View hobbyView;
    View relationshipView;
    private View introView;
    TextView introText;
    private LinearLayout container;
    private LayoutInflater inflater;
    /**
     * Seven backgrounds cycled by bindTagList through i%7, so the array length and that modulus
     * must stay equal.
     */
    int[] tagColors=new int[]{R.drawable.tab_label_blue,R.drawable.tab_label_red,R.drawable.tab_label_yellow,R.drawable.tab_label_green,R.drawable.tab_label_green,R.drawable.tab_label_orange,R.drawable.tab_label_brown};
    Dialog relaDialog;
    String[] relaOptions;
    Dialog extraDialog;
    UserInfo userInfo;
    UserDetail userDetail;
    /**
     * departmentIndex is reset to 0 each time loadDepartments starts a new request.
     */
    List<DepartmentListResultData.DepartmentInfo> departments = new ArrayList<DepartmentListResultData.DepartmentInfo>();
    DepartmentListResultData.DepartmentInfo selectedDepartment;
    int departmentIndex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_myinfo);
        mTintManager.setStatusBarTintColor(Color.parseColor("#ffffff"));
        setStatusBarWhiteMode(EditInfoListActivity.this);
        // Every row built below reads fields of this record, so it has to be loaded before any
        // create call.
        userInfo = UserInfoDAO.queryUserInfoByJid(UserSession.getCurrentUser().jid);
        ListenerRegistry.getInstance().addListener(this);
        setupActionBar();
        introText = (TextView) findViewById(R.id.tv_intro);
        bottomLine= findViewById(R.id.bottom_line);
        // Paired with removeHandler in onDestroy, which must run before mHandler is cleared there.
        HandlerRegistry.getInstance().feedHandler.addHandler(mHandler);
        inflater = LayoutInflater.from(this);
        container = (LinearLayout) findViewById(R.id.main_container);
        // Rows appear in the order of these calls, because each create call appends to the
        // container. The codes 1001, 1004 and 1005 choose the row style and match the request
        // codes that onActivityResult handles for name, sex and intro. 1003 gives a row with no
        // click handling.
        nameView = createInfoItemOfType(R.string.info_name, userInfo.name,1001,new EditNameClickListener(this));
        sexView = createInfoItemOfType(R.string.info_sex, UserInfo.isGirl(userInfo.gender) ? "女" : "男",1004,new SexClickListener(this));
        campusView = createInfoItemOfType(R.string.pro_info_campus, userInfo.campus_name,1003,null);
        campusDeptView=createInfoItem(R.string.pro_info_campus_dept, userInfo.campus_dept_name,new SingleClickAction(this));
        gradeView = createInfoItem(R.string.pro_info_grade, getGradeName(userInfo.campus_type, userInfo.grade),new NickClickListener(this));
        highSchoolView = createInfoItem(R.string.pro_info_high, "",new HighSchoolClickListener(this));
        astroAgeView = createInfoItem(R.string.info_astro_age,TimeUtil.formatAstroAge(userInfo.birthday), new BirthClickListener(this));
        brandView = createWrapItem(R.string.info_brand, new BrandClickListener(this));
        starView = createWrapItem(R.string.info_star, new SuperstarClickListener(this));
        hobbyView = createWrapItem(R.string.info_hobby, new HobbyClickListener(this));
        relationshipView = createInfoItem(R.string.info_relaship, "呵呵", new EditInfoClickListener(this));
        introView = createInfoItemOfType(R.string.info_intro, "",1005, new EditIntroClickListener(this));
        // Runs last, so the request only starts once every row view is in the container.
        fetchUserDetail();
    }

    /**
     * Same as startTagSearchWithHint with an empty hint.
     */
    void startTagSearch(int type,int requestCode) {
        startTagSearchWithHint(type,"", requestCode);
    }

    /**
     * Passes the tag type and the hint as the extras "type" and "hidetext". The answer comes back
     * to onActivityResult under the given requestCode. The slide transition is applied after the
     * start call.
     */
    void startTagSearchWithHint(int type,String hint,int requestCode) {
        Intent intent=new Intent(EditInfoListActivity.this, SearchTagInfoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("hidetext",hint);
        startActivityForResult(intent, requestCode);
        ActivityTransitions.slideInFromRight(EditInfoListActivity.this);
    }

    final void fetchUserDetail(){
        new UserRequest().getUserDetail(UserSession.getCurrentUser().jid, new UserDetailsCallback(this));
    }

    /**
     * Uses type -1, which reaches the default branch: the whole row is clickable and the arrow
     * keeps its inflated state.
     */
    private View createInfoItem(int titleResId, String content,View.OnClickListener action){
        return createInfoItemOfType(titleResId,content,-1,action);
    }

    /**
     * Inflates one edit row, styles it by type, sets title and content, and appends it to the
     * container. The row is returned so callers can later rewrite its info_content through
     * setInfoContent.
     */
    private View createInfoItemOfType(int titleResId, String content,int type,View.OnClickListener action){
        View view = inflater.inflate(R.layout.info_item_edit, null);
        TextView titleView = (TextView) view.findViewById(R.id.info_title);
        TextView contentView = (TextView)view.findViewById(R.id.info_content);
        ImageView arrow=(ImageView) view.findViewById(R.id.iv_arrow);
        switch (type){
            case 1001:
            case 1004:
                // clickable, but shown like the read-only item below
                view.setOnClickListener(action);
            // A row of type 1003 never gets a listener, so it ignores taps. Hiding the arrow and
            // drawing the text in dark gray marks it as fixed.
            case 1003:
                arrow.setVisibility(View.GONE);
                contentView.setTextColor(this.getResources().getColor(R.color.gray_333333));
                break;
            // The intro row hides its own content text. Only the arrow, swapped to an edit icon,
            // receives clicks, and the intro itself is shown in introText.
            case 1005:
                contentView.setVisibility(View.GONE);
                arrow.setImageResource(R.drawable.tab_button_edit_selected);
                arrow.setOnClickListener(action);
                break;
            default:
                view.setOnClickListener(action);
                break;
        }

        titleView.setText(titleResId);
        // A null content is shown as an empty string.
        if(content!=null){
            contentView.setText(content);
        }else{
            contentView.setText("");
        }

        container.addView(view);
        return view;
    }


    /**
     * Wrap rows only get a title and a click target on their content text. Their tags are filled
     * in later by bindTagList.
     */
    private View createWrapItem(int titleResId,View.OnClickListener action){
        View view = inflater.inflate(R.layout.info_wrap_item_edit, null);
        TextView titleView = (TextView) view.findViewById(R.id.info_title);
        TextView contentView = (TextView)view.findViewById(R.id.info_content);
        titleView.setText(titleResId);
        contentView.setOnClickListener(action);
        container.addView(view);
        return view;
    }

    /**
     * Clears the wrap container and adds one tag view per string. Each tag's background cycles
     * through tagColors: for 9 sources, index 8 gets tagColors[8%7], the second drawable. A null
     * or empty list hides both the wrap container and its top line.
     */
    void bindTagList(View view,List<String> sources,int tag_0){
        View topLine=view.findViewById(R.id.top_line);
        QdWrapView qdWrapView = (QdWrapView) view.findViewById(R.id.wrap_container);
        qdWrapView.removeAllViews();
        qdWrapView.setMargin(SystemUtils.dpToPx(this, 10.0F));
        if(sources!=null&&sources.size()>0){
            qdWrapView.setVisibility(View.VISIBLE);
            topLine.setVisibility(View.VISIBLE);
            for (int i=0; i<sources.size(); i++) {
                String tagText = sources.get(i);
                View tagItem = createTagView(tagText,tagColors[i%7]);
                // Each tag view carries its position (tag_0) and the caller's category value
                // (tag_1), both readable later through getTag.
                tagItem.setTag(R.id.tag_0, i);
                tagItem.setTag(R.id.tag_1, tag_0);
                qdWrapView.addView(tagItem);
            }
        }else{
            topLine.setVisibility(View.GONE);
            qdWrapView.setVisibility(View.GONE);
        }
    }

    /**
     * The close icon's listener receives the whole tag view, so it can read the position and
     * category stored on it.
     */
    private View createTagView(String content,int resId) {
        View tagView = inflater.inflate(R.layout.view_info_edit_tag_item, null, false);
        TextView tagTxt = (TextView) tagView.findViewById(R.id.tv_tag);
        ImageView closeImg = (ImageView) tagView.findViewById(R.id.iv_close);
        closeImg.setOnClickListener(new InfoTagClickListener(this,tagView));
        tagView.setBackgroundResource(resId);
        tagTxt.setText(content);
        return tagView;
    }

    /**
     * Copies the list first, so the caller's list is left unchanged. An index outside 0..size-1
     * makes remove throw IndexOutOfBoundsException.
     */
    List<String> copyWithoutIndex(List<String> oldArray,int index){
        List<String>  newArray=new ArrayList<String>();
        newArray.addAll(oldArray);
        newArray.remove(index);
        return newArray;
    }

    private void setupActionBar(){
        ImageView backButton = (ImageView) findViewById(R.id.actionbar_back);
        backButton.setImageResource(R.drawable.pro_btn_back_selecter);
        backButton.setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText(R.string.edit_info);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.actionbar_back:
                finish();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.log("EditInfoListActivity","requestCode:"+requestCode+"resultCode:"+resultCode);
        if(resultCode==RESULT_OK){
            if(requestCode==1001){//名字
                    String newName = data.getStringExtra("value");
                    if(!TextUtils.isEmpty(newName)){
                        setInfoContent(nameView, newName);
                    }
            }else if(requestCode==1004){//性别
                    String newSex = data.getStringExtra("value");
                    if(!TextUtils.isEmpty(newSex)){
                        setInfoContent(sexView, newSex);
                    }
            }else if(requestCode==1002){//星座、年龄
                    String newAge = data.getStringExtra("value");
                    if(!TextUtils.isEmpty(newAge)){
                        setInfoContent(astroAgeView, newAge);
                    }
            }else if(requestCode==1007||requestCode==1009||requestCode==1008){//品牌、名人、爱好
                    fetchUserDetail();
            }else if(requestCode==10010){//高中
                String high_school = data.getStringExtra("value");
                setInfoContent(highSchoolView, high_school);
            }else if(requestCode==1005){//自我介绍
                    String newIntro = data.getStringExtra("value");
                    if(!TextUtils.isEmpty(newIntro)){
                        introText.setText(newIntro);
                        // The divider under the intro is shown only while some intro text is
                        // present, and hidden when it is cleared.
                        bottomLine.setVisibility(View.VISIBLE);
                    }else{
                        introText.setText("");
                        bottomLine.setVisibility(View.GONE);
                    }
            }else if(requestCode==10011){//年级
                String type=data.getStringExtra("type");
                // If the "grade" extra is absent, the grade already stored in userInfo is used.
                // Both values are written into the in-memory userInfo so later reads see the
                // change.
                int grade=data.getIntExtra("grade", userInfo.grade);
                userInfo.grade=grade;
                userInfo.campus_type=type;
                if(TextUtils.isEmpty(type))
                    type=userInfo.campus_type;
                setInfoContent(gradeView, getGradeName(type,grade));
            }
        }
        // The superclass call happens after every request code has been handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Works for rows made by both create methods, because both layouts define info_content.
     */
    void setInfoContent(View parentView,String text){
        ((TextView)parentView.findViewById(R.id.info_content)).setText(text);
    }

    /**
     * The dialog and its options are built from the asset rela.csv only on the first call. Later
     * calls show the same dialog again.
     */
    final void showRelaDialog(){
        if(relaDialog==null){
            relaOptions= AssetUtils.readCsvLines(EditInfoListActivity.this, "rela.csv");
            relaDialog=DialogUtils.generateListDialog(EditInfoListActivity.this, Arrays.asList(relaOptions), new EmotionItemClickListener(this));
        }
        relaDialog.show();
    }
    /**
     * The progress dialog is shown before the request starts. The callback receives both the type
     * and the detail that was sent.
     */
    void uploadUserDetail(UserDetail userDetail,int type){
        showProgressDialog(R.string.handle_loading);
        new UserRequest().updateUserDetail(userDetail, new EmotionUpdateCallBack(this,type,userDetail));
    }
    private String getGradeName(String campusType,int grade){
        return BuddyManager.getInstance().getGradeName(this,campusType,grade);
    }

    @Override
    protected void onDestroy() {
        HandlerRegistry.getInstance().feedHandler.removeHandler(mHandler);
        mHandler=null;
        ListenerRegistry.getInstance().removeListener(this);
        super.onDestroy();
    }
    /**
     * Requests the departments of the stored campus_id behind a progress dialog with an empty
     * message.
     */
    final void loadDepartments(){
        departmentIndex=0;
        showProgressDialog("");
        new AccountRequest().getDepartmentList(userInfo.campus_id, new DepartmentListCallback(this));
    }

    /**
     * The local UserInfo shadows the field, so the update carries only campus_id and
     * campus_dept_id, and the field userInfo is not touched here.
     */
    final void saveDepartment(DepartmentListResultData.DepartmentInfo department){
        UserInfo userInfo = new UserInfo();
        userInfo.campus_id = department.campusId;
        userInfo.campus_dept_id=department.deptId;
        LogUtils.log("EditInfoListActivity", "campus_id:" + userInfo.campus_id + ";campus_dept_id:" + userInfo.campus_dept_id);
        showProgressDialog(R.string.handle_loading);
        new UserRequest().updateUserInfo(userInfo, new DepartmentUpdateCallBack(this,department));
    }

    @Override
    public void onChanged() {
        fetchUserDetail();
    }
}
