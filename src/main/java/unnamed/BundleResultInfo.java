/*
 * Plain data holder for bundle counts, sizes and success totals.
 */
package unnamed;

public final class BundleResultInfo
{
    /**
     * 资源包总数量
     */
    public int totalNumber;
    /**
     * 资源包总空间
     */
    public long spaceSize;
    /**
     * 成功的字节数
     */
    public long successByteSize;
    /**
     * 成功的数量
     */
    public long successNum;
    /**
     * 需要下载的数量
     */
    public int needUpgrade;

    public BundleResultInfo()
    {

    }

    /**
     * Sets totalNumber and spaceSize to 0.
     */
    public BundleResultInfo(byte build)
    {
        totalNumber = 0;
        spaceSize = 0;
    }

    /**
     * needUpgrade is not included in the output.
     */
    @Override
    public final String toString()
    {
        return "BundleResultInfo{cpBundlesTotalNumber=" + this.totalNumber + ", cpBundleSpaceSize=" + this.spaceSize + ", cpBundleSuccessByteSize=" + this.successByteSize + ", cpBundleSuccessNum=" + this.successNum + "}";
    }
}
