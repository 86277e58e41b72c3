/*
 * Offers three smart search filters to HomeActivity. Each row installs an IFilterSearchConfig that
 * keeps only clips whose text yields at least one link, phone number or email. It then asks the
 * activity to rebuild its items, announces the filter change and closes the sheet. The filtering
 * happens whenever the activity applies the config, not when the rows are built.
 */
package com.albevia.clipo.fragments.options

import android.app.Dialog

import com.albevia.clipo.R
import com.albevia.clipo.activity.HomeActivity
import com.albevia.clipo.database.Clip
import com.albevia.clipo.items.IFilterSearchConfig
import com.albevia.clipo.utils.CommonUtils

class SearchConfigOptionsBottomSheet : OptionsBottomSheetBase() {

    override fun options(dialog: Dialog): List<Option> {
        // The cast throws if this sheet is opened from any activity other than HomeActivity.
        val activity = ctxt as HomeActivity
        val options = mutableListOf<Option>()
        // Every row runs the same steps in the same order: store the filter, rebuild the items,
        // notify the change, dismiss.
        options.add(IconOption(
                title = activity.getString(R.string.smart_search_contain_links),
                subtitle = activity.getString(R.string.smart_search_contain_links_details),
                icon = R.drawable.ic_link_white_36dp,
                onClick = {
                    activity.setFilterSearchConfig(object : IFilterSearchConfig {
                        override fun filter(list: List<Clip>): List<Clip> {
                            // For example, from three clips where only one contains a web address,
                            // the returned list holds just that one clip. An empty input gives an
                            // empty result.
                            return list.filter {
                                CommonUtils.getUrls(it.clip).isNotEmpty()
                            }
                        }
                    })
                    activity.addItemsInMode()
                    activity.notifySearchFilterChange()
                    dismiss()
                }
        ))

        options.add(IconOption(
                title = activity.getString(R.string.smart_search_contain_phones),
                subtitle = activity.getString(R.string.smart_search_contain_phones_details),
                icon = R.drawable.ic_phone_white_24dp,
                onClick = {
                    activity.setFilterSearchConfig(object : IFilterSearchConfig {
                        override fun filter(list: List<Clip>): List<Clip> {
                            // A clip is kept when getPhoneNumbers finds at least one match in its
                            // text.
                            return list.filter {
                                CommonUtils.getPhoneNumbers(it.clip).isNotEmpty()
                            }
                        }
                    })
                    activity.addItemsInMode()
                    activity.notifySearchFilterChange()
                    dismiss()
                }
        ))

        options.add(IconOption(
                title = activity.getString(R.string.smart_search_contain_emails),
                subtitle = activity.getString(R.string.smart_search_contain_emails_details),
                icon = R.drawable.ic_email_white_24dp,
                onClick = {
                    activity.setFilterSearchConfig(object : IFilterSearchConfig {
                        override fun filter(list: List<Clip>): List<Clip> {
                            // A clip is kept when getEmails finds at least one match in its text.
                            return list.filter {
                                CommonUtils.getEmails(it.clip).isNotEmpty()
                            }
                        }
                    })
                    activity.addItemsInMode()
                    activity.notifySearchFilterChange()
                    dismiss()
                }
        ))
        return options
    }

    /**
     * Shows the smart_search string as the visible sheet title.
     */
    override fun titleResource(): Int = R.string.smart_search
}
