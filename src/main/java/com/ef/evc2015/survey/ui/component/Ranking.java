/*
 * A five-star rating row: a layout inflated into this LinearLayout supplies an icon, two text
 * lines and five star buttons, and all five buttons are routed to this view's onClick. A click
 * reads the star's numeric tag, repaints the stars through setRank, notifies the optional listener
 * and then shrinks the header by resizing the icon and hiding the title. The XML constructor reads
 * the title, sub-title and starting rank from the app_attributes styleable. initViews must run
 * before that, because the setters write into the inflated views.
 */
package com.ef.evc2015.survey.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ef.evc2015.R;

public class Ranking extends LinearLayout implements View.OnClickListener {
    public interface OnRankChangedListener {
        void onChanged(int rank);
    }

    ImageView teacherIcon;
    private TextView title;
    private TextView subTitle;
    private ImageButton rank1Button;
    private ImageButton rank2Button;
    private ImageButton rank3Button;
    private ImageButton rank4Button;
    private ImageButton rank5Button;
    /**
     * Current rating. 0 means no star is chosen, and setRank stores any int without clamping it.
     */
    private int rank = 0;
    private OnRankChangedListener listener = null;

    public Ranking(Context context) {
        super(context);
        initViews(context);
    }
    public Ranking(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.app_attributes);
        setTitle(attributes.getString(R.styleable.app_attributes_text));
        setSubTitle(attributes.getString(R.styleable.app_attributes_sub_title));
        setRank(attributes.getInt(R.styleable.app_attributes_rank, 0));
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_survey_ranking, this);
        teacherIcon = (ImageView)findViewById(R.id.teacher_icon);
        title = (TextView)findViewById(R.id.txtTitle);
        subTitle = (TextView)findViewById(R.id.txtTitle2);
        rank1Button = (ImageButton)findViewById(R.id.btnRank1);
        rank2Button = (ImageButton)findViewById(R.id.btnRank2);
        rank3Button = (ImageButton)findViewById(R.id.btnRank3);
        rank4Button = (ImageButton)findViewById(R.id.btnRank4);
        rank5Button = (ImageButton)findViewById(R.id.btnRank5);

        // One shared listener serves all five buttons, and onClick tells them apart by view id.
        rank1Button.setOnClickListener(this);
        rank2Button.setOnClickListener(this);
        rank3Button.setOnClickListener(this);
        rank4Button.setOnClickListener(this);
        rank5Button.setOnClickListener(this);
    }

    public int getRank() {
        return this.rank;
    }

    public CharSequence getTitle() {
        return this.title.getText();
    }

    @Override
    public void onClick(View v) {
        int clickedId = v.getId();
        if (clickedId == R.id.btnRank1 || clickedId == R.id.btnRank2 || clickedId == R.id.btnRank3 || clickedId == R.id.btnRank4 || clickedId == R.id.btnRank5) {
            // The rank comes from the button's view tag, which is set outside this class. It must
            // be a String holding a decimal integer, or the cast or Integer.valueOf throws.
            int newRank = Integer.valueOf((String)v.getTag());
            setRank(newRank);
            if (listener != null) {
                listener.onChanged(newRank);
            }
            // Shrinking runs after every click, not only the first; repeated calls just reapply
            // the same size and visibility.
            shrink();
        }
    }

    public void setOnRankChangedListener(OnRankChangedListener listener) {
        this.listener = listener;
    }

    public void setRank(int rank) {
        // Star n is drawn selected when rank >= n. So rank 3 lights stars 1 to 3 and leaves 4 and
        // 5 unselected, 0 or below clears all five, and 5 or above fills all five.
        this.rank = rank;
        rank1Button.setImageResource(this.rank >= 1? R.drawable.ic_survey_star_selected: R.drawable.ic_survey_star_unselected);
        rank2Button.setImageResource(this.rank >= 2 ? R.drawable.ic_survey_star_selected : R.drawable.ic_survey_star_unselected);
        rank3Button.setImageResource(this.rank >= 3 ? R.drawable.ic_survey_star_selected : R.drawable.ic_survey_star_unselected);
        rank4Button.setImageResource(this.rank >= 4 ? R.drawable.ic_survey_star_selected : R.drawable.ic_survey_star_unselected);
        rank5Button.setImageResource(this.rank >= 5 ? R.drawable.ic_survey_star_selected : R.drawable.ic_survey_star_unselected);
    }
    public void setSubTitle(CharSequence text) { this.subTitle.setText(text);}
    public void setTitle(CharSequence text) {
        this.title.setText(text);
    }

    public void shrink() {
        // Density converts dp to pixels: at density 2.0 the icon becomes 120 by 90 px. The new
        // LayoutParams replace the icon's existing ones rather than editing them.
        float scaledDensity =  getResources().getDisplayMetrics().density;
        LayoutParams imageLayoutParam = new LayoutParams((int)(scaledDensity * 60), (int)(scaledDensity * 45));
        this.teacherIcon.setLayoutParams(imageLayoutParam);
        this.title.setVisibility(View.GONE);
    }
}
