package com.renmenex.chargingwallpaper.network

import java.io.File
import java.util.concurrent.TimeUnit
import unnamed.AppNetwork

/**
 * Starts the content-server stand-in (stubs/server) once per JVM on a free local port and points
 * the app at it through [AppNetwork.BASE_URL_PROPERTY]. The server stops with the JVM.
 */
object ContentServerProcess {

    /** The server's base URL, e.g. "http://127.0.0.1:41234/". */
    fun start(): String {
        // The property is set once the server is up, so it marks a start already done in this JVM.
        System.getProperty(AppNetwork.BASE_URL_PROPERTY)?.let { return it }
        val root = File(System.getProperty("user.dir"))
        val java = ProcessHandle.current().info().command().orElse("java")
        // Runs the .java file directly with this JVM's own java; port "0" lets the server pick a
        // free one.
        val process = ProcessBuilder(
            java, File(root, "stubs/server/src/stubserver/ContentServer.java").path, "0", File(root, "stubs/server/data").path
        ).redirectError(ProcessBuilder.Redirect.INHERIT).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        // The server's first output line names its URL; null means it ended first.
        val line = process.inputStream.bufferedReader().readLine()
            ?: error("content server did not start (exit ${process.waitFor(5, TimeUnit.SECONDS)})")
        val url = line.substringAfter("listening on ").trim()
        System.setProperty(AppNetwork.BASE_URL_PROPERTY, url)
        return url
    }
}
