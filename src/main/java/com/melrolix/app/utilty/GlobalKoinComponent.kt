/*
 * Exposes a lazily injected WorkManager to code outside Koin components.
 */
package com.melrolix.app.utilty

import androidx.work.WorkManager
import org.koin.core.KoinComponent
import org.koin.core.inject

object GlobalKoinComponent : KoinComponent {
    val workManager: WorkManager by inject()
}
