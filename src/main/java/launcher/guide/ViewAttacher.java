package launcher.guide;

public interface ViewAttacher<T extends SearchView> {
    void bind(T view);
}
