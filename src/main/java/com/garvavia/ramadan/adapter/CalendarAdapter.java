/*
 * Fills a RecyclerView with one row per calendar entry, in list order. Each row shows the 1-based
 * day number in Bengali digits on a color that marks its ten-day block, the date as day and month
 * name, the weekday in Bengali, and the sehri and iftar times formatted by PrayerTimeFormatter.
 * The list is held by reference, so the owner changes it in place and calls notifyDataSetChanged
 * for the rows to follow.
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
import com.garvavia.ramadan.ui.PrayerTimeFormatter;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.util.List;
import java.util.Locale;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.CalendarViewHolder> {

    private List<CalendarEntry> days;
    /**
     * Stored dates must match this day-month-year pattern; Joda's parseDateTime throws
     * IllegalArgumentException on any other text, which fails the bind for that row.
     */
    private DateTimeFormatter isoDateFormat = DateTimeFormat.forPattern("dd-MM-yyyy");
    /**
     * No locale is set on this formatter, so the month name comes out in the device's default
     * locale.
     */
    private DateTimeFormatter monthNameFormat = DateTimeFormat.forPattern("dd MMMM");

    public CalendarAdapter(List<CalendarEntry> days) {
        this.days = days;
    }

    @Override
    public CalendarAdapter.CalendarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(RamadanLayoutIds.calendar_row_item, parent, false);
        return new CalendarViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CalendarAdapter.CalendarViewHolder holder, int position) {

        // The background tells which block of ten days the row belongs to
        if (position < 10) {
            // Positions 0 to 9 are days 1 to 10, positions 10 to 19 are days 11 to 20, and every
            // position from 20 on takes the last branch; position 14, for example, shows day 15 on
            // the accent color.
            holder.dayText.setBackgroundResource(RamadanDrawableIds.color_primary);
        } else if (position < 20) {
            holder.dayText.setBackgroundResource(RamadanDrawableIds.color_accent);
        } else {
            holder.dayText.setBackgroundResource(RamadanDrawableIds.calendar_highlight);
        }

        holder.dayText.setText(BanglaNumberFormatter.toBanglaDigits(position + 1));

        CalendarEntry entry = days.get(position);
        DateTime gregorianDate = isoDateFormat.parseDateTime(days.get(position).getDate());
        holder.gregorianDate.setText(monthNameFormat.print(gregorianDate));
        holder.banglaDate.setText(gregorianDate.dayOfWeek().getAsText(new Locale("bn", "BD")));
        holder.sehriTime.setText(PrayerTimeFormatter.create(entry).formatSehri());
        holder.iftarTime.setText(PrayerTimeFormatter.create(entry).formatIftar());

    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    static class CalendarViewHolder extends RecyclerView.ViewHolder {
        private TextView dayText, banglaDate, gregorianDate, sehriTime, iftarTime;

        /**
         * Resolves the five text views once per inflated row, so rebinding a recycled row only
         * sets text and backgrounds.
         */
        CalendarViewHolder(View itemView) {
            super(itemView);
            dayText = itemView.findViewById(RamadanViewIds.tvCount);
            banglaDate = itemView.findViewById(RamadanViewIds.tvDateBangla);
            gregorianDate = itemView.findViewById(RamadanViewIds.tvDate);
            sehriTime = itemView.findViewById(RamadanViewIds.tvSuhur);
            iftarTime = itemView.findViewById(RamadanViewIds.tvIftar);
        }
    }
}
