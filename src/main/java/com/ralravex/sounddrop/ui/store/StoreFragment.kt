/*
 * Lists the catalog's sound packs with buy buttons and sends purchases to StoreViewModel. Two
 * sources feed the list: the repository's packs and the billing state. A change in either rebuilds
 * every item through showItems, which joins them by pack id. Billing errors and purchase successes
 * arrive as one-shot values that are shown as toasts and then cleared in the view model, and
 * billing is connected again each time the view is created.
 */
package com.ralravex.sounddrop.ui.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralravex.sounddrop.R
import com.ralravex.sounddrop.SoundDropApp
import com.ralravex.sounddrop.databinding.FragmentStoreBinding
import com.ralravex.sounddrop.databinding.ItemSfxPackBinding
import com.ralravex.sounddrop.model.SfxPack

class StoreFragment : Fragment() {

    /**
     * Nulled in onDestroyView, so the fragment, which outlives its view, holds no destroyed views.
     */
    private var _binding: FragmentStoreBinding? = null
    /**
     * Valid only from onCreateView to onDestroyView.
     */
    private val binding get() = _binding!!

    private val viewModel: StoreViewModel by viewModels()
    /**
     * Built once per fragment and attached to each new view, so it keeps its last list when the
     * view is recreated.
     */
    private val storeAdapter = StoreAdapter { item -> buy(item) }
    /**
     * Last pack list from the repository, kept because the billing observer rebuilds the items
     * without receiving it.
     */
    private var packs: List<SfxPack> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentStoreBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.storeRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.storeRecycler.adapter = storeAdapter

        binding.btnRestore.setOnClickListener {
            viewModel.restorePurchases()
            Toast.makeText(requireContext(), R.string.store_restoring, Toast.LENGTH_SHORT).show()
        }

        // Both observers use viewLifecycleOwner, so they stop with the view and are not added
        // twice when it is recreated.
        SoundDropApp.instance.repository.getAllPacks().observe(viewLifecycleOwner) {
            packs = it
            showItems()
        }
        viewModel.storeState.observe(viewLifecycleOwner) { showItems() }
        viewModel.billingError.observe(viewLifecycleOwner) { error ->
            error?.let {
                Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
                // Clearing matters because LiveData hands its last value to each new observer,
                // which would repeat the toast after the view is recreated.
                viewModel.clearError()
            }
        }
        viewModel.purchaseSuccess.observe(viewLifecycleOwner) { productId ->
            productId?.let {
                Toast.makeText(requireContext(), R.string.store_purchase_success, Toast.LENGTH_SHORT).show()
                viewModel.clearPurchaseSuccess()
            }
        }
        viewModel.connectBilling()
    }

    /** One item per pack of the catalog, joined by id with what billing knows of it. */
    private fun showItems() {
        // Until billing answers, this list is empty, so every item has null productDetails and
        // buying shows the unavailable toast.
        val products = viewModel.storeState.value?.products.orEmpty()
        storeAdapter.submitList(packs.map { pack ->
            StoreItem(
                id = pack.id,
                name = pack.name,
                description = pack.description,
                price = pack.price,
                soundCount = pack.soundCount,
                purchased = pack.isPurchased || viewModel.isOwned(pack.id),
                productDetails = products.find { it.productId == pack.id }
            )
        })
    }

    private fun buy(item: StoreItem) {
        val details = item.productDetails
        // Null when billing has returned no details for this pack id, as before connection or
        // after a failed query.
        if (details == null) {
            Toast.makeText(requireContext(), R.string.store_billing_unavailable, Toast.LENGTH_SHORT).show()
        } else {
            viewModel.purchase(requireActivity(), details)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private class StoreAdapter(
        private val onBuyClick: (StoreItem) -> Unit
    ) : ListAdapter<StoreItem, StoreAdapter.PackViewHolder>(DiffCallback()) {

        class PackViewHolder(val binding: ItemSfxPackBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            PackViewHolder(ItemSfxPackBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: PackViewHolder, position: Int) {
            val item = getItem(position)
            with(holder.binding) {
                packName.text = item.name
                packDescription.text = item.description
                packSoundCount.text = item.soundCount.toString()
                // A purchased pack shows the purchased label on a disabled button; otherwise the
                // button shows the catalog's price string, not the billing price.
                btnBuy.text = if (item.purchased) root.context.getString(R.string.store_purchased) else item.price
                btnBuy.isEnabled = !item.purchased
                btnBuy.setOnClickListener { onBuyClick(item) }
            }
        }

        class DiffCallback : DiffUtil.ItemCallback<StoreItem>() {
            /**
             * Identity is the pack id, so a change of ownership or details updates the row in
             * place instead of replacing it.
             */
            override fun areItemsTheSame(oldItem: StoreItem, newItem: StoreItem) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: StoreItem, newItem: StoreItem) = oldItem == newItem
        }
    }
}
