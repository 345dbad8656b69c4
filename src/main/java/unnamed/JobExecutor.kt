package unnamed

/**
 * Runs and cancels jobs.
 */
interface JobExecutor {

    /**
     * Executes the given job.
     *
     * @param jobInfo the job to run.
     */
    fun execute(jobInfo: JobInfo)

    /**
     * Cancels a pending job.
     *
     * @param tag The tag of this Job.
     */
    fun cancelPendingJob(tag: String)
}

/** A job to run, with the [tag] that [JobExecutor.cancelPendingJob] names it by. */
class JobInfo(val tag: String)
