/*
 * Binds the same row layout as the calendar list, one row per entry, with the 1-based day number
 * in Bengali digits, the date with its month name and the Bengali weekday. Unlike the calendar
 * list, every day number sits on one fixed background, and the sehri and iftar texts are shown
 * exactly as the entry stores them, with no formatter. The list is kept by reference, so changes
 * made by the owner need notifyDataSetChanged.
 */
package com.garvavia.ramadan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavia.ramadan.RamadanDrawableIds;
import com.garvavia.ramadan.RamadanLayoutIds;
import com.garvavia.ramadan.RamadanViewIds;
import com.garvavia.ramadan.data.db.entity.CalendarEntry;
import com.garvavia.ramadan.ui.BanglaNumberFormatter;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.util.List;
import java.util.Locale;

public class DayAdapter extends RecyclerView.Adapter<DayAdapter.DayViewHolder> {

    private List<CalendarEntry> days;
    /**
     * Entry dates must use this day-month-year form; Joda's parseDateTime throws
     * IllegalArgumentException on anything else.
     */
    private DateTimeFormatter isoDateFormat = DateTimeFormat.forPattern("dd-MM-yyyy");
    private DateTimeFormatter monthNameFormat = DateTimeFormat.forPattern("dd MMMM");

    public DayAdapter(List<CalendarEntry> days) {
        this.days = days;
    }

    @Override
    public DayAdapter.DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(RamadanLayoutIds.calendar_row_item, parent, false);
        return new DayViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DayAdapter.DayViewHolder holder, int position) {
        // There is no per-position choice here: every row gets the same background whatever its
        // position.
        holder.dayText.setBackgroundResource(RamadanDrawableIds.color_primary_dark);

        holder.dayText.setText(BanglaNumberFormatter.toBanglaDigits(position + 1));

        CalendarEntry entry = days.get(position);
        DateTime gregorianDate = isoDateFormat.parseDateTime(days.get(position).getDate());
        holder.gregorianDate.setText(monthNameFormat.print(gregorianDate));
        // The weekday name uses the Bengali locale for Bangladesh, while the month name above uses
        // the device's default locale.
        holder.banglaDate.setText(gregorianDate.dayOfWeek().getAsText(new Locale("bn", "BD")));
        holder.sehriTime.setText(entry.getSahriTime());
        holder.iftarTime.setText(entry.getIftarTime());
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    static class DayViewHolder extends RecyclerView.ViewHolder {
        private TextView dayText, banglaDate, gregorianDate, sehriTime, iftarTime;

        /**
         * Finds the five text views once per inflated row, so each bind only sets text.
         */
        DayViewHolder(View itemView) {
            super(itemView);
            dayText = itemView.findViewById(RamadanViewIds.tvCount);
            banglaDate = itemView.findViewById(RamadanViewIds.tvDateBangla);
            gregorianDate = itemView.findViewById(RamadanViewIds.tvDate);
            sehriTime = itemView.findViewById(RamadanViewIds.tvSuhur);
            iftarTime = itemView.findViewById(RamadanViewIds.tvIftar);
        }
    }
}
