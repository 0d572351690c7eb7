package launcher.guide;

import java.util.Map;

/**
 * A page of one category's list: the category id and the list paging.
 */
public class CategoryListRequest extends HotListRequest {
    private int id;

    public void setId(int id) {
        this.id = id;
    }

    @Override
    Map<String, String> toParams() {
        Map<String, String> params = super.toParams();
        params.put("id", String.valueOf(id));
        return params;
    }
}
