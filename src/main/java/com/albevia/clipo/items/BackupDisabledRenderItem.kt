/*
 * Marks a point in the clip list where the backup state changes.
 */
package com.albevia.clipo.items

class BackupDisabledRenderItem : RenderItem() {

  override val type: Type = Type.BACKUP_DISABLED
}
