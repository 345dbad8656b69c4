package unnamed

import kotlinx.coroutines.Job

/**
 * The running download that [DownloadRepository.download] returns.
 */
typealias DownloadJob = Job
