package air.svran.app.howtolive.copy;

import air.svran.app.howtolive.R;
import air.svran.app.howtolive.SchemeActivity;
import air.svran.app.howtolive.databinding.ActivityCopyBinding;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import air.svran.utils.android.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 取词结果: 把 RobService 取到的文字按原位置铺在屏幕上, 依次点选商品名和价格,
 * 再交给快速添加(添加商品页)或比价.
 */
public class CopyActivity extends AppCompatActivity {

    private ActivityCopyBinding binding;

    /**
     * 点选的顺序: 第一个是商品名, 第二个是商品价格
     */
    private final List<CopyNode> picked = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bounds are screen coordinates, so the overlay is laid out from the top-left corner
        // of the screen, under the status bar.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        binding = ActivityCopyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ArrayList<CopyNode> nodes = getIntent().getParcelableArrayListExtra("copy_nodes");
        LogUtils.d("取词: " + getIntent().getStringExtra("source_package"));
        if (nodes != null) {
            // Smallest first: each text goes in under the ones before it, so a box that holds
            // other texts lies under them and every text can be picked.
            Collections.sort(nodes, (a, b) -> Integer.compare(
                    a.getBounds().width() * a.getBounds().height(), b.getBounds().width() * b.getBounds().height()));
            for (CopyNode node : nodes) {
                addNodeView(node);
            }
        }

        binding.exitButton.setOnClickListener(v -> finish());
        binding.addButton.setOnClickListener(v -> handOver("/add"));
        binding.fabCopyMain.setOnClickListener(v -> handOver("/compare"));
    }

    private void addNodeView(CopyNode node) {
        Rect rect = node.getBounds();
        TextView view = new TextView(this);
        view.setText(node.getText());
        view.setTextColor(ContextCompat.getColor(this, R.color.black3));
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        view.setOnClickListener(v -> {
            if (picked.remove(node)) {
                v.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            } else {
                picked.add(node);
                v.setBackgroundColor(ContextCompat.getColor(this, R.color.copy_node_picked));
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(rect.width(), rect.height());
        lp.leftMargin = rect.left;
        lp.topMargin = rect.top;
        // Index 0 keeps the texts under the buttons.
        binding.overlayRoot.addView(view, 0, lp);
    }

    /**
     * 商品名和价格, 按 Scheme 的 /add (快速添加) 或 /compare (比价) 处理
     */
    private void handOver(String path) {
        if (picked.size() != 2) {
            Toast.makeText(this, "请依次选择两个: 商品名, 商品价格", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = new Uri.Builder()
                .scheme("htl")
                .authority("howtolive.example")
                .path(path)
                .appendQueryParameter("name", picked.get(0).getText())
                .appendQueryParameter("price", picked.get(1).getText())
                .build();
        startActivity(new Intent(this, SchemeActivity.class).setData(uri));
        finish();
    }
}
