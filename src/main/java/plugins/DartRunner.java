package plugins;

/** Runs the app's Dart code and carries its messages; the host hands one in. */
public interface DartRunner extends messaging.Messenger {
}
