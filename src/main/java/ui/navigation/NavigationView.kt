/*
 * Builds one NavHostFragment per bottom-navigation entry, leaves only the selected item's host
 * attached, and wires tap, reselect and back-stack listeners that share the same Ref holders and
 * LiveData. Each host is found by its index tag or created. Each attach or detach uses commitNow,
 * so it is applied before the next entry. The entry at index 2 is treated as the first fragment.
 */
package ui.navigation

import android.util.SparseArray
import androidx.core.util.set
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.navigation2.ActionDispatcher
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welrovel.android.R
import kotlin.jvm.internal.Ref

fun BottomNavigationView.setupWithNavController(
    navGraphIds: List<Pair<Int, Int>>, // 第二项为底部导航菜单ID
    fragmentManager: FragmentManager,
    containerId: Int,
): LiveData<NavController> {
    // 图形 ID 到片段标签的映射，以及当前选中的 NavController
    val graphIdToTagMap = SparseArray<String>()
    val selectedNavController = MutableLiveData<NavController>()

    // Stays 0 when there are fewer than three entries.
    val firstFragmentGraphId = Ref.IntRef()

    // 为每个导航项查找或创建对应的 NavHostFragment
    navGraphIds.forEachIndexed { index, graphMenu ->
        val fragmentTag = navGraphTag(index)
        // 找到或创建 NavHostFragment
        var navHostFragment = fragmentManager.findFragmentByTag(fragmentTag)
            as NavHostFragment?
        if (navHostFragment == null) {
            val graphId = R.navigation.nav_graph
            navHostFragment = NavHostFragment.create(graphId)
            // commitNow creates the host synchronously, so its navController can be used just
            // below.
            fragmentManager.beginTransaction()
                .add(containerId, navHostFragment, fragmentTag)
                .commitNow()

            // 设置一个非默认的初始导航
            if (graphMenu.second != R.id.home) {
                // Replaces the graph's start destination with the entry's own, only for newly
                // created hosts; restored hosts keep their stack.
                navHostFragment.navController.popBackStack()
                navHostFragment.navController.navigate(graphMenu.second)
            }
        }
        val graphId = graphMenu.second
        if (index == 2) {
            firstFragmentGraphId.element = graphId
        }

        // 将图形 ID 映射到其相应的片段标签，以管理返回堆栈并添加、删除或分离适当的片段
        graphIdToTagMap[graphId] = fragmentTag

        // Matching by the pair's second value works because it is also the menu item id.
        if (selectedItemId == graphId) {
            // 返回首先要选择的内容的导航控制器
            selectedNavController.value = navHostFragment.navController
            val isOnFirstFragment = index == 2

            fragmentManager.beginTransaction()
                .attach(navHostFragment)
                .apply {
                    if (isOnFirstFragment) {
                        setPrimaryNavigationFragment(navHostFragment)
                    }
                }
                .commitNow()
        } else {
            // Detached hosts stay in the FragmentManager with their state, so a later tap can
            // attach them again.
            fragmentManager.beginTransaction().detach(navHostFragment)
                .commitNow()
        }
    }

    // 现在连接点击监听器
    // 当用户在底部导航栏中切换选项卡时，Fragment
    // 将被附加或分离，同时更新 NavController
    val firstFragmentTag = graphIdToTagMap[firstFragmentGraphId.element]
    // These holders are shared: the tap listener updates both, and isOnFirstFragment also reaches
    // BackStackListener.
    val selectedItemTag = Ref.ObjectRef<String?>().apply { element = graphIdToTagMap[selectedItemId] }
    val isOnFirstFragment = Ref.BooleanRef().apply { element = selectedItemTag.element == firstFragmentTag }
    setOnNavigationItemSelectedListener(NavItemSelectedListener(
        fragmentManager,
        graphIdToTagMap,
        selectedItemTag,
        firstFragmentTag,
        isOnFirstFragment,
        selectedNavController,
    ))
    // 处理已选中项的再次点击
    setOnNavigationItemReselectedListener(
        ActionDispatcher(
            6,
            graphIdToTagMap,
            fragmentManager,
        ),
    )
    // 处理底部导航栏的返回堆栈行为
    fragmentManager.addOnBackStackChangedListener(
        BackStackListener(
            isOnFirstFragment,
            fragmentManager,
            firstFragmentTag,
            this,
            firstFragmentGraphId,
            selectedNavController,
        ),
    )

    return selectedNavController
}

/**
 * Tags depend only on position, so hosts restored after recreation are matched to entries by
 * index.
 */
private fun navGraphTag(index: Int) = "bottomNavigation#$index"
