package com.ef.evc2015.gl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ef.evc2015.blurb.BlurbEnum;
import com.ef.evc2015.blurb.BlurbService;
import com.ef.evc2015.databinding.ViewGlWeeklyScheduleBinding;
import com.ef.evc2015.databinding.ViewGlWeeklyScheduleRowBinding;
import com.ef.evc2015.databinding.ViewGlWeeklyScheduleRowSeparatorBinding;
import com.ef.evc2015.gl.web.GetWeeklyTopicResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * "Schedule of the week": one row per day with that day's group class topic; today's row is
 * marked.
 */
public class WeeklyScheduleView extends FrameLayout {

    /**
     * dayOfWeek 1 is Monday, 7 is Sunday.
     */
    private static final BlurbEnum[] WEEKDAYS = {
            BlurbEnum.GL_MONDAY, BlurbEnum.GL_TUESDAY, BlurbEnum.GL_WEDNESDAY, BlurbEnum.GL_THURSDAY,
            BlurbEnum.GL_FRIDAY, BlurbEnum.GL_SATURDAY, BlurbEnum.GL_SUNDAY
    };

    private final ViewGlWeeklyScheduleBinding binding;
    private final List<ViewGlWeeklyScheduleRowBinding> rows = new ArrayList<>();
    private final List<String> rowDates = new ArrayList<>();

    public WeeklyScheduleView(Context context) {
        this(context, null);
    }

    public WeeklyScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ViewGlWeeklyScheduleBinding.inflate(LayoutInflater.from(context), this, true);
    }

    /**
     * Replaces the rows with one per topic, in the given order.
     */
    public void fillSchedule(GetWeeklyTopicResponse.WeeklyTopic[] topics) {
        // The views and both lists are cleared together, so a second call rebuilds from scratch
        // and drops the today mark.
        binding.layoutWeeklyScheduleDetail.removeAllViews();
        rows.clear();
        rowDates.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (GetWeeklyTopicResponse.WeeklyTopic topic : topics) {
            // A separator goes before every row but the first.
            if (!rows.isEmpty()) {
                ViewGlWeeklyScheduleRowSeparatorBinding.inflate(inflater, binding.layoutWeeklyScheduleDetail, true);
            }
            ViewGlWeeklyScheduleRowBinding row = ViewGlWeeklyScheduleRowBinding.inflate(inflater, binding.layoutWeeklyScheduleDetail, true);
            // A dayOfWeek outside 1..7 leaves the weekday text from the row layout.
            if (topic.dayOfWeek >= 1 && topic.dayOfWeek <= WEEKDAYS.length) {
                row.tvRowWeekday.setText(BlurbService.getInstance().getString(WEEKDAYS[topic.dayOfWeek - 1]));
            }
            row.tvRowTopic.setText(topic.topic);
            // INVISIBLE rather than GONE keeps the indicator's space, so marked and unmarked rows
            // line up.
            row.imgTodayIndicator.setVisibility(INVISIBLE);
            rows.add(row);
            // rowDates stays index-aligned with rows, and setToday relies on that.
            rowDates.add(dayOf(topic.date));
        }
    }

    /**
     * Marks the row whose date is the same day as the given date.
     */
    public void setToday(String date) {
        // A null date matches no row. Only rows already filled are marked, so call this after
        // fillSchedule.
        String today = dayOf(date);
        for (int i = 0; i < rows.size(); i++) {
            boolean isToday = today != null && today.equals(rowDates.get(i));
            rows.get(i).imgTodayIndicator.setVisibility(isToday ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Height of the rows below the "schedule of the week" header.
     */
    public int getDetailPartHeight() {
        // Zero before the view is laid out.
        return binding.layoutWeeklyScheduleDetail.getHeight();
    }

    /**
     * The "yyyy-MM-dd" part of a server date such as "2021-09-13T08:00:00".
     */
    private static String dayOf(String date) {
        // Null, or a string shorter than 10 characters, is returned unchanged and compared as it
        // is.
        if (date == null || date.length() < 10) {
            return date;
        }
        return date.substring(0, 10);
    }
}
