/*
 * Sets up app startup: two log sinks forward error-level entries that carry an exception to the
 * crash reporter, then the dependency graph is started. Graph setup binds this application as the
 * context and registers every module from AppModules.
 */
package com.torvolio.slrclub

import android.app.Application
import android.content.Context
import android.util.Log
import unnamed.AppModules
import unnamed.ContextBinding
import unnamed.CrashReporter
import unnamed.DependencyGraph
import unnamed.GraphConfig
import unnamed.LogRegistry
import unnamed.LogSeverity
import unnamed.LogWriter
import unnamed.Logger

class SlrclubApp : Application() {

  override fun onCreate() {
    super.onCreate()
    // Logging is planted before the graph starts, so errors logged while modules load are already
    // forwarded.
    initLogging()
    DependencyGraph.start { config ->
      configure(this, config as GraphConfig)
    }
  }

  private fun initLogging() {
    Logger.plant(ErrorLogTree(this))
    LogRegistry.plant(CrashLogTree())
  }

  // Forwards error-level log entries that carry an exception to the crash reporter.
  class ErrorLogTree(val context: Context) : LogWriter() {
    override fun log(
      priority: LogSeverity,
      tag: String?,
      t: Throwable?,
      message: String?
    ) {
      if (priority >= LogSeverity.ERROR && t != null) {
        val client = CrashReporter.getInstance()
        client.recordException(t)
      }
    }
  }

  class CrashLogTree : LogRegistry.LogTree() {
    override fun logMessage(priority: Int, tag: String?, message: String, t: Throwable?) {
      // This is an exact match on Log.ERROR, so ASSERT-level entries are not forwarded, unlike the
      // at-least-ERROR check in ErrorLogTree.
      if (priority == Log.ERROR && t != null) {
        val client = CrashReporter.getInstance()
        client.recordException(t)
      }
    }
  }

  companion object {
    fun configure(app: SlrclubApp, n: GraphConfig) {
      ContextBinding.bind(n, app)
      n.modules(AppModules.all())
    }
  }
}
