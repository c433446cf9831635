package logging;

public interface LogListener {
    void onLog(String line);
}
