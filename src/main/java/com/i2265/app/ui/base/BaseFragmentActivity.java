/*
 * Base activity for the app: it removes the window title, starts the push agent, and keeps one
 * support FragmentManager through which every fragment helper runs. Each add or remove commits its
 * own transaction straight away, so calls made before onCreate, with sfm still null, fail. The
 * toast helpers swallow every exception. The inner ActionBar only holds views; a subclass fills
 * its fields and then receives it through onInitActionBar.
 */
package com.i2265.app.ui.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.PushAgent;

public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Set only in onCreate; every fragment helper below depends on it.
     */
    private FragmentManager sfm;

    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call comes before
        // super.onCreate and any setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
        PushAgent.getInstance(this).onAppStart();
        
        sfm = getSupportFragmentManager();
    }

    public void addFragment(View container, Fragment fragment) {
        FragmentTransaction transaction = sfm.beginTransaction();
        // The container's id selects where the fragment goes; without a tag it can only be found
        // by id later.
        transaction.add(container.getId(), fragment);
        transaction.commit();
    }

    /**
     * A second add with the same tag keeps both fragments, and findFragmentBytag then returns one
     * of them; use the isUnique overload to replace.
     */
    public void addFragment(View container, Fragment fragment, String tag) {
        FragmentTransaction transaction = sfm.beginTransaction();
        transaction.add(container.getId(), fragment, tag);
        transaction.commit();
    }

    /**
     * With isUnique, any fragment already holding tag is removed in its own commit before the new
     * one is added, leaving one fragment per tag.
     */
    public void addFragment(View container, Fragment fragment, String tag, boolean isUnique) {
        if (isUnique) {
            // The removal runs as its own commit ahead of the add, not inside the same
            // transaction.
            Fragment oldFragment = findFragmentBytag(tag);
            if (oldFragment != null) {// 如果查询出来的Fragment对象不为空，则移除他。
                removeFragment(oldFragment);
            }
        }
        FragmentTransaction transaction = sfm.beginTransaction();
        transaction.add(container.getId(), fragment, tag);
        transaction.commit();
    }

    public void removeFragment(Fragment fragment) {
        FragmentTransaction transaction = sfm.beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
    }

    /**
     * 根据Tag锁定Fragment
     *
     * @param tag
     * @return
     */
    public Fragment findFragmentBytag(String tag) {
        // Returns null when no fragment with this tag has been added.
        return sfm.findFragmentByTag(tag);
    }

    public void addFragment(View container, Fragment fragment, int animin, int animout) {
        FragmentTransaction transaction = sfm.beginTransaction();
        // Animations apply only to this add; animin plays for the new fragment.
        transaction.setCustomAnimations(animin, animout);
        transaction.add(container.getId(), fragment);
        transaction.commit();
    }

    public void addFragment(View container, Fragment fragment, String tag, int animin, int animout) {
        FragmentTransaction transaction = sfm.beginTransaction();
        transaction.setCustomAnimations(animin, animout);
        transaction.add(container.getId(), fragment, tag);
        transaction.commit();
    }

    protected void makeToastLong(int resId) {
        try {
            Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
        }
    }

    protected void makeToastShort(int resId) {
        try {
            Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }

    protected void makeToastLong(String content) {
        try {
            Toast.makeText(this, content, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
        }
    }

    protected void makeToastShort(String content) {
        try {
            Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }

    /**
     * Empty hook that subclasses override to set titles, icons and listeners once the bar's views
     * are found.
     */
    public void onInitActionBar(BaseFragmentActivity.ActionBar actionbar) {
    }

    /**
     * Fields stay null until a subclass looks the views up, and every setter dereferences its
     * field without a check.
     */
    public class ActionBar {
        ImageView home;
        ImageView menu;

        ViewGroup left;
        ViewGroup right;
        ImageView right_menu2;
        TextView title;
        TextView left_title;

        public void setLeftTitle(String strTitle) {
            left_title.setText(strTitle);
        }

        public void setTitle(String strTitle) {
            title.setText(strTitle);
        }

        public void setHomeDrawble(Drawable drawable) {
            home.setImageDrawable(drawable);
        }

        public void setHomeResId(int resId) {
            home.setImageResource(resId);
        }

        public void setMenuDrawble(Drawable drawable) {
            menu.setImageDrawable(drawable);
        }

        public void setMenuResId(int resId) {
            menu.setImageResource(resId);
        }

        /**
         * Hiding home also makes the left area invisible so it keeps its space but takes no taps;
         * showing home again does not restore the left area.
         */
        public void setDisplayHome(boolean isShow) {
            if (isShow) {
                home.setVisibility(View.VISIBLE);
            } else {
                home.setVisibility(View.GONE);
                left.setVisibility(View.INVISIBLE);
            }
        }

        public void setDisplayMenu(boolean isShow) {
            if (isShow) {
                menu.setVisibility(View.VISIBLE);
            } else {
                menu.setVisibility(View.GONE);
            }
        }

        public void setDisplayCenterTitle(boolean isShow) {
            if (isShow) {
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }
        }

        public void setDisplayLeftTitle(boolean isShow) {
            if (isShow) {
                left_title.setVisibility(View.VISIBLE);
            } else {
                left_title.setVisibility(View.GONE);
            }
        }

        public void setDisplayRightMenu2(boolean isShow) {
            if (isShow) {
                right_menu2.setVisibility(View.VISIBLE);
            } else {
                right_menu2.setVisibility(View.GONE);
            }
        }

        /**
         * 设置home的监听器
         *
         * @param l
         */
        public void setHomeClick(View.OnClickListener l) {
            // The listener goes on the whole left area rather than on the home icon alone.
            left.setOnClickListener(l);
        }

        /**
         * 设置menu的监听器
         *
         * @param l
         */
        public void setMenuClick(View.OnClickListener l) {
            menu.setOnClickListener(l);
        }

    }
}
