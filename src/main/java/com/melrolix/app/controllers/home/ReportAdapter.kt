/*
 * Shows a list of report reason strings as a single-choice list. Tapping a row stores its position
 * in currentPosition and redraws every row. Binding then gives the row whose position equals
 * currentPosition the selected background and every other row the plain one. setReportOptions
 * swaps in a new list and refreshes, but currentPosition keeps its value, where -1 means nothing
 * chosen.
 */
package com.melrolix.app.controllers.home

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.melrolix.app.R
import com.melrolix.app.widgets.TypefaceTextView

class ReportAdapter : RecyclerView.Adapter< ReportAdapter.ReportViewHolder>() {

    var options = arrayListOf<String>()
    var currentPosition = -1


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ReportViewHolder(inflater.inflate(R.layout.layout_report, parent, false))
    }

    override fun getItemCount(): Int {
        return options.size
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onBindViewHolder(holder: ReportViewHolder, position: Int) {

        with(holder.itemView) {
            val report = options[position]
            findViewById<TypefaceTextView>(R.id.tvReport).text = report


            findViewById<TypefaceTextView>(R.id.tvReport).setOnClickListener {
                // The captured position is the one from bind time; notifyDataSetChanged rebinds
                // all rows so the previously highlighted row returns to the plain background.
                currentPosition = position
                notifyDataSetChanged()
            }
            // With currentPosition at -1 no index matches, so every row gets bg_report.
            if (currentPosition == position){
                findViewById<ConstraintLayout>(R.id.clReport).background = context.resources.getDrawable(R.drawable.bg_report_sel,null)
            }else{
                findViewById<ConstraintLayout>(R.id.clReport).background = context.resources.getDrawable(R.drawable.bg_report,null)
            }
        }
    }


    fun setReportOptions(options: ArrayList<String>){
        this.options = options
        notifyDataSetChanged()
    }


    class ReportViewHolder(view: View): RecyclerView.ViewHolder(view)
}
