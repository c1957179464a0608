/*
 * Holds the create-course form. It shows the title, images, type and label text, and keeps the
 * chosen background URL, cover path, password, start time, label lists, price and scale in fields.
 * Getters expose these so the presenter can gather the course later. setPresenter wires each field
 * view to its presenter action, and the label names sit in a three-slot array that is joined into
 * one label text.
 */
package com.jalvevel.yiting.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.mainmenu.data.bean.CourseLabelResDto;
import com.jalvevel.yiting.mainmenu.live.CreateCourseContract;
import com.jalvevel.yiting.utils.ImageLoader;

import java.util.List;

public class FragmentCreateCourseBinding extends ViewDataBinding {
    public final CompoundButton pwdSwitch;
    public final View rootLayout;
    public final TextView startTimeTv;
    private final EditText titleEt;
    private final ImageView bgIv;
    private final ImageView coverIv;
    private final TextView typeTv;
    private final TextView labelTv;
    /**
     * Slots start as empty strings, so unset labels join as blanks rather than the text "null".
     */
    private final String[] labelNames = {"", "", ""};
    private String bgUrl;
    private String coverPath;
    private String pwd;
    private String startTime;
    private List<CourseLabelResDto> labels;
    private List<CourseLabelResDto> secondaryLabels;
    private Integer price;
    private Integer scale;

    public FragmentCreateCourseBinding(View root) {
        super(root);
        rootLayout = root;
        pwdSwitch = root.findViewById(R.id.pwd_switch);
        startTimeTv = root.findViewById(R.id.start_time_tv);
        titleEt = root.findViewById(R.id.course_title_et);
        bgIv = root.findViewById(R.id.course_bg_iv);
        coverIv = root.findViewById(R.id.course_cover_iv);
        typeTv = root.findViewById(R.id.course_type_tv);
        labelTv = root.findViewById(R.id.course_label_tv);
    }

    public void setPresenter(CreateCourseContract.CreateCoursePresenter presenter) {
        bgIv.setOnClickListener(v -> presenter.setBackground());
        coverIv.setOnClickListener(v -> presenter.choseCover());
        startTimeTv.setOnClickListener(v -> presenter.choseStartTime());
        // Price and scale are read from the fields at click time, so they are null if never set.
        typeTv.setOnClickListener(v -> presenter.setType(price, scale));
        labelTv.setOnClickListener(v -> presenter.addLabel());
        getRoot().findViewById(R.id.course_detail_tv).setOnClickListener(v -> presenter.setDetail());
    }

    private void setLabelName(int index, String name) {
        labelNames[index] = name;
        // The names are joined with spaces and then trimmed. Slots "", "B", "" give "B", while
        // "A", "", "C" give "A  C" with two inner spaces kept. A null name would show as "null".
        labelTv.setText((labelNames[0] + " " + labelNames[1] + " " + labelNames[2]).trim());
    }

    /**
     * Each public setter uses a fixed index from 0 to 2, inside the array's bounds.
     */
    public void setFirstLabelName(String name) { setLabelName(0, name); }

    public void setSecondLabelName(String name) { setLabelName(1, name); }

    public void setThirdLabelName(String name) { setLabelName(2, name); }

    public void setCourseTitle(String title) { titleEt.setText(title); }

    public String getCourseTitle() { return titleEt.getText().toString(); }

    public void setCourseTypeTxt(String text) { typeTv.setText(text); }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
        // The URL is stored before loading, so getBgUrl returns it even if the image fails to
        // load.
        ImageLoader.getInstance().load(bgIv.getContext(), bgUrl, bgIv);
    }

    public String getBgUrl() { return bgUrl; }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
        ImageLoader.getInstance().load(coverIv.getContext(), coverPath, coverIv);
    }

    public String getCoverPath() { return coverPath; }

    /**
     * The password is only stored; no view shows it.
     */
    public void setPwd(String pwd) { this.pwd = pwd; }

    public String getPwd() { return pwd; }

    public void setStartTime(String startTime) { this.startTime = startTime; }

    public String getStartTime() { return startTime; }

    public void setLabels(List<CourseLabelResDto> labels) { this.labels = labels; }

    public List<CourseLabelResDto> getLabels() { return labels; }

    public void setSecondaryLabels(List<CourseLabelResDto> labels) { secondaryLabels = labels; }

    public List<CourseLabelResDto> getSecondaryLabels() { return secondaryLabels; }

    public void setPrice(Integer price) { this.price = price; }

    public Integer getPrice() { return price; }

    public void setScale(Integer scale) { this.scale = scale; }

    public Integer getScale() { return scale; }
}
