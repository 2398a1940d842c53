/*
 * Singleton whose only override, a(), does nothing when called.
 */
package app.listeners.speedometer

object NoopCallback : c.g.a.a.f_2 {
  override fun a() {
  }
}
