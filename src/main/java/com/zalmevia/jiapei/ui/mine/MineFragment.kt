/*
 * Drives the profile screen: it wires each menu row to open another screen, keeps the chosen car
 * and exam subject in SpUtil storage, and shows that storage in the views. Clicks and car choices
 * write keys such as "car", "KM_STATE" and "token", then ask MineViewModel for fresh data.
 * observe() turns the view model's LiveData into progress dialogs, list updates and a version
 * dialog, and onResume() re-reads storage to repaint the header. categoryId is the state shared by
 * the car picker, the radio group and every getUserInfo request. binding is only assigned in
 * getRootView, so that has to run before initView, onResume or observe touch the views.
 */
package com.zalmevia.jiapei.ui.mine

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.zalmevia.jiapei.R
import com.zalmevia.jiapei.base.BaseVMActivity
import com.zalmevia.jiapei.base.BaseVMFragment
import com.zalmevia.jiapei.bean.AppInfo
import com.zalmevia.jiapei.bean.Car
import com.zalmevia.jiapei.bean.UserInfo
import com.zalmevia.jiapei.common.utils.FinishActivityManager
import com.zalmevia.jiapei.common.utils.SpUtil
import com.zalmevia.jiapei.databinding.FragmentMineBinding
import com.zalmevia.jiapei.ui.MainActivity
import com.zalmevia.jiapei.ui.login.LoginActivity
import com.zalmevia.jiapei.ui.login.ServiceExplainActivity
import com.zalmevia.jiapei.ui.mine.about.AboutActivity
import com.zalmevia.jiapei.ui.mine.achievement.AchievementActivity
import com.zalmevia.jiapei.ui.mine.disclaimer.DisclaimerActivity
import com.zalmevia.jiapei.ui.mine.exit.ExitActivity
import com.zalmevia.jiapei.ui.mine.help.HelpCenterActivity
import com.zalmevia.jiapei.ui.mine.modify.ModifyActivity
import com.zalmevia.jiapei.ui.mine.online.OnlineServiceActivity
import com.zalmevia.jiapei.ui.mine.switchcar.SwitchCarAdapter
import com.zalmevia.jiapei.view.GlideCircleTransformWithBorder
import java.io.Serializable

class MineFragment : BaseVMFragment<MineViewModel>() {

    internal lateinit var binding: FragmentMineBinding
    private lateinit var adapter: SwitchCarAdapter
    /**
     * Id of the chosen car. It is null until onResume finds a stored car or the picker reports
     * one, and it is passed unchanged to getUserInfo and to AchievementActivity.
     */
    internal var categoryId: Int? = null
    override fun viewModelClass(): Class<MineViewModel> = MineViewModel::class.java

    override fun getRootView(): View {
        return FragmentMineBinding.inflate(layoutInflater).apply {
            binding = this
        }.root
    }

    override fun initView() {
        ImmersionBar.with(this).titleBar(binding.ivMineBg).init()
        binding.ivAuthor.setOnClickListener {
            (requireActivity() as BaseVMActivity<*>).checkLogin()
        }
        binding.rlItem1.setOnClickListener {
            (requireActivity() as BaseVMActivity<*>).checkLogin {
                //我的成就
                val kmState = SpUtil.decodeString("KM_STATE")
                val intent = Intent(requireContext(), AchievementActivity::class.java)
                // The cast selects the Serializable overload of putExtra, which accepts the
                // nullable Int, so a null id can be passed through.
                intent.putExtra("categoryId", categoryId as Serializable?)
                // The intent carries a subject only when one is stored: "科目一" becomes 1, and any
                // other stored value becomes 4.
                kmState?.let {
                    intent.putExtra("subject", if (kmState == "科目一") 1 else 4)
                }
                startActivity(intent)
            }
        }
        binding.rlItem2.setOnClickListener {
            (requireActivity() as BaseVMActivity<*>).checkLogin {
                //修改信息
                val intent = Intent(requireContext(), ModifyActivity::class.java)
                startActivity(intent)
            }
        }
        binding.rlItem3.setOnClickListener {
            //联系客服
            val intent = Intent(requireContext(), OnlineServiceActivity::class.java)
            startActivity(intent)
        }
        binding.rlItem4.setOnClickListener {
            //免责声明
            val intent = Intent(requireContext(), DisclaimerActivity::class.java)
            startActivity(intent)
        }
        binding.rlItem5.setOnClickListener {
            //帮助中心
            val intent = Intent(requireContext(), HelpCenterActivity::class.java)
            startActivity(intent)
        }
        binding.rlItem6.setOnClickListener {
            //关于
            val intent = Intent(requireContext(), AboutActivity::class.java)
            startActivity(intent)
        }
        binding.rlItem7.setOnClickListener {
            // There is no login check on this row. The result comes back through appInfo in
            // observe(), which opens the version dialog.
            mViewModel.getAppInfo()
        }
        binding.rlItem8.setOnClickListener {
            (requireActivity() as BaseVMActivity<*>).checkLogin {
            val intent = Intent(requireContext(), ExitActivity::class.java)
            startActivity(intent)
        }
        }
        binding.tvServiceDesc.setOnClickListener {
            //服务条款
            val intent = Intent(requireContext(), ServiceExplainActivity::class.java)
            startActivity(intent)
        }
        binding.btnLoginOut.setOnClickListener {
            //退出
            AlertDialog.Builder(requireContext()).setTitle("提示").setMessage("确定退出登录？")
                .setPositiveButton("确定",{dialog, which ->
                    //退出系统
                    exitSystem()
                    //回登陆页
                    val intent = Intent(requireContext(), LoginActivity::class.java)
                    startActivity(intent)
                    //删除本地token
                    SpUtil.removeKey("token")
                    // Closes MainActivity through the manager and then this fragment's host
                    // activity, leaving the LoginActivity started above on top. The token is
                    // removed first, so a later onResume hides the logout button.
                    FinishActivityManager.getInstance()?.finishActivity(MainActivity::class.java)
                    requireActivity().finish()
                } ).setNegativeButton("取消",null).show()
        }
        binding.tvSwitchCar.setOnClickListener {
            (requireActivity() as BaseVMActivity<*>).checkLogin {
                // The fetched list arrives through mViewModel.cars in observe(), which fills the
                // picker adapter created below.
                mViewModel.getMenu()
            }
        }
        //初始化adapter
        val switchCarAdapter = SwitchCarAdapter()
        // Load-more is off, so the picker shows only what a single setList call supplies.
        switchCarAdapter.loadMoreModule.isEnableLoadMore = false
        binding.recyclerView.adapter = switchCarAdapter
        switchCarAdapter.setOnChildPositionListener(object : SwitchCarAdapter.OnChildClickListener {
            override fun onSuccess(data: Car, title: String) {
                // Clearing the list hides the picker rows once a car is chosen.
                switchCarAdapter.setList(null)
                data.title = title
                SpUtil.encode("car", data)
                binding.tvCarType.text = data.tag
                binding.tvCarTitle.text = title
                // Example: a car with isSubject 1 shows the radio group, hides the title and
                // stores "科目一", so the when below requests subject 1. Any other isSubject hides
                // the group and removes KM_STATE.
                binding.rg.visibility = if (data.isSubject == 1) View.VISIBLE else View.GONE
                binding.tvCarTitle.visibility = if (data.isSubject == 1) View.GONE else View.VISIBLE
                categoryId = data.id
                if (binding.rg.visibility != View.VISIBLE)
                    SpUtil.removeKey("KM_STATE")
                else
                    SpUtil.encode("KM_STATE", "科目一")
                val kmState: String? = SpUtil.decodeString("KM_STATE")
                // A car without subjects has no KM_STATE, so it falls through to the request with no
                // subject below.
                when (kmState) {
                    "科目一" -> {
                        // If rb_ke_1 was not already checked, this also fires the radio group
                        // listener set below, which stores the same state and requests subject 1
                        // again.
                        binding.rg.check(R.id.rb_ke_1)
                        //获取最新数据
                        mViewModel.getUserInfo(categoryId, 1)
                        // Returning here skips the subject-less request at the end of onSuccess.
                        return
                    }
                    "科目四" -> {
                        //获取最新数据
                        mViewModel.getUserInfo(categoryId, 4)
                        return
                    }
                    else -> {
                    }
                }
                //获取最新数据
                mViewModel.getUserInfo(categoryId, null)
            }
        })
        // Kept in a field so observe() pushes car lists into the same adapter the RecyclerView
        // shows. It must be set before cars emits.
        adapter = switchCarAdapter
        binding.rg.setOnCheckedChangeListener { _, checkedId ->
            (requireActivity() as BaseVMActivity<*>).checkLogin {
            // Any checked id other than rb_ke_1 is treated as subject four and stored as "科目四".
            if (checkedId == R.id.rb_ke_1) {
                SpUtil.encode("KM_STATE", "科目一")
                //获取最新数据
                mViewModel.getUserInfo(categoryId, 1)
            } else {
                SpUtil.encode("KM_STATE", "科目四")
                //获取最新数据
                mViewModel.getUserInfo(categoryId, 4)
            }
            }
        }
    }

    fun exitSystem() {}

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the logout button shows only while a non-empty token is
        // stored.
        binding.btnLoginOut.visibility =
            if (SpUtil.decodeString("token").isNullOrEmpty()) View.GONE else View.VISIBLE
        val kmState: String? = SpUtil.decodeString("KM_STATE")
        val userInfo = SpUtil.decodeParcelable("userInfo", UserInfo::class.java)
        val car = SpUtil.decodeParcelable("car", Car::class.java)
        // Stored values refresh the header each time the screen returns, so changes made in other
        // screens appear. A missing value leaves its views as they were.
        car?.let {
            binding.tvCarType.text = car.tag
            binding.tvCarTitle.text = car.title
            categoryId = car.id
        }
        userInfo?.let {
            binding.tvAuthorName.text = userInfo.username
            // A null stat field produces null text through the safe call instead of the string
            // "null".
            binding.tvFinishedNum.text = userInfo.stat.hasBeenDone?.toString()
            binding.tvPassRate.text = userInfo.stat.passRate?.toString()
            binding.tvExamTimes.text = userInfo.stat.examTimes?.toString()
            // The avatar is drawn as a circle with a border of width 2 in a semi-transparent
            // white.
            Glide.with(requireContext()).load(userInfo.headPortrait)
                .apply(
                    RequestOptions.bitmapTransform(
                        GlideCircleTransformWithBorder(2, Color.parseColor("#ccffffff"))
                    )
                ).into(binding.ivAuthor)
        }
        // Only the two known subject values show the radio group. Null or any other value shows
        // the car title instead, matching the choice made in onSuccess. The checked radio button
        // is not restored here.
        if (kmState != null) {
            when (kmState) {
                "科目一" -> {
                    binding.rg.visibility = View.VISIBLE
                    binding.tvCarTitle.visibility = View.GONE
                }
                "科目四" -> {
                    binding.rg.visibility = View.VISIBLE
                    binding.tvCarTitle.visibility = View.GONE
                }
                else -> {
                    binding.rg.visibility = View.GONE
                    binding.tvCarTitle.visibility = View.VISIBLE
                }
            }
        }else{
            binding.rg.visibility = View.GONE
            binding.tvCarTitle.visibility = View.VISIBLE
        }
    }

    override fun observe() {
        super.observe()
        // A non-null list replaces the picker's contents, and null is ignored.
        mViewModel.cars.observe(viewLifecycleOwner) {
            if (it != null)
                adapter.setList(it)
        }
        // All three loading flags drive the same progress dialog, so a false from any of them
        // dismisses it.
        mViewModel.isLoading().observe(viewLifecycleOwner) {
            if (it != null) {
                if (it)
                    showProgressDialog(null)
                else
                    dismissProgressDialog()
            }
        }
        mViewModel.loadingCars.observe(viewLifecycleOwner) {
            if (it != null) {
                if (it)
                    showProgressDialog(null)
                else
                    dismissProgressDialog()
            }
        }
        mViewModel.loadingAppInfo.observe(viewLifecycleOwner) {
            if (it != null) {
                if (it)
                    showProgressDialog(null)
                else
                    dismissProgressDialog()
            }
        }
        // Each non-null emission opens a new version dialog.
        mViewModel.appInfo.observe(viewLifecycleOwner) {
            //弹出版本信息提示
            if (it != null) {
                showVersionDialog(it)
            }
        }
    }

    private fun showVersionDialog(appInfo: AppInfo) {
        val view = layoutInflater.inflate(R.layout.version_dialog_layout, null)
        val dialog = Dialog(requireContext(), R.style.MyDialog)
        dialog.show()
        dialog.window?.setContentView(view)
        // With cancel disabled, back presses and outside touches do not close the dialog; the
        // update row is the only way out.
        dialog.setCancelable(false)
        val tvTitle = view.findViewById<TextView>(R.id.tv_version_title)
        tvTitle.text = appInfo.name
        val tvContent = view.findViewById<TextView>(R.id.tv_version)
        tvContent.text = appInfo.appVersion
        val llUpdateVersion = view.findViewById<LinearLayout>(R.id.ll_update_version)
        // Tapping the update row only dismisses the dialog; nothing else is started here.
        llUpdateVersion.setOnClickListener {
            dialog.dismiss()
        }
    }
}
