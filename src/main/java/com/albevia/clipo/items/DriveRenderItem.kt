/*
 * List row for a Drive file, shown under Type.DRIVE and identified by its encoded drive id,
 * carrying a delete callback.
 */
package com.albevia.clipo.items

import com.albevia.clipo.utils.DeviceInfo
import com.google.android.gms.drive.Metadata

class DriveRenderItem(
    val metadata: Metadata,
    val deviceInfo: DeviceInfo,
    val content: String,
    val deleteClick: () -> Unit) : RenderItem() {
    override val type = Type.DRIVE
    val id = metadata.driveId.encodeToString()
}
